/*
 * RecyclerView adapter over a list of ApplyInfo. setNewData swaps the whole list and redraws. Each
 * row is inflated from the layout id given at construction, and onBindViewHolder writes the
 * entry's name and className into tv_name and tv_class. Row taps go to the single
 * OnItemClickListener, if one is set, with the row's current adapter position.
 */
package net.cylalix.app.eyu.ui.tabspec.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.register.model.ApplyInfo;

/**
 * Lists linked children, each with its name and "school  class" text.
 */
public class MyChildAdapter extends RecyclerView.Adapter<MyChildAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(MyChildAdapter adapter, View view, int position);
    }

    private final Context mContext;
    private final int mLayoutResId;
    /**
     * Never null, because it starts empty and setNewData turns null into an empty list. The
     * caller's list is held itself, not copied, so later changes to it show only after a notify
     * call.
     */
    private List<ApplyInfo> mData = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public MyChildAdapter(Context context, int layoutResId) {
        mContext = context;
        mLayoutResId = layoutResId;
    }

    /** Shows this list in place of the old one; null shows nothing. */
    public void setNewData(List<ApplyInfo> data) {
        mData = data == null ? new ArrayList<ApplyInfo>() : data;
        notifyDataSetChanged();
    }

    /** The entry at position, or null when there is none. */
    public ApplyInfo getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false));
        // The listener is read at tap time, so one set after the rows were made still gets taps.
        // During a change getAdapterPosition can be RecyclerView.NO_POSITION (-1), for which
        // getItem returns null.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(this, v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ApplyInfo item = mData.get(position);
        holder.name.setText(item.name);
        holder.className.setText(item.className);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView className;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            className = (TextView) itemView.findViewById(R.id.tv_class);
        }
    }
}
