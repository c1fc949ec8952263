/*
 * Shows one page of resources, fetched with getResourceList and listed by title with a file-type
 * icon. newInstance stores the query map in the arguments. load sends that map, or, when there are
 * no arguments, a personId from the parent ResourcesSpatialFragment, and replaces the list with
 * the response's data array. onActivityCreated starts the first load, except when the parent's own
 * space has no netdisk yet; in that case it asks the parent to create one. Each RxBus event equal
 * to 1 reloads the list until the view is destroyed.
 */
package net.cylalix.app.eyu.recast.module.resource.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import net.cylalix.app.eyu.log.Log;
import net.cylalix.app.eyu.recast.base.RxBaseFragment;
import net.cylalix.app.eyu.recast.data.Resources;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.recast.module.resource.ResourcesSpatialFragment;
import net.cylalix.app.eyu.recast.rx.RxBus;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A page of resources: the list its "query" argument asks for, or without one the netdisk of the
 * hosting ResourcesSpatialFragment's user. A tap opens the resource's download url; RxBus event 1
 * reloads the list.
 */
public class MyResourcesSpatialFragment extends RxBaseFragment {

    /**
     * Created in onCreateView, so load and the bus handler rely on the view existing before they
     * run.
     */
    private ArrayAdapter<JSONObject> adapter;

    public static MyResourcesSpatialFragment newInstance(HashMap<String, String> query) {
        MyResourcesSpatialFragment fragment = new MyResourcesSpatialFragment();
        Bundle args = new Bundle();
        // Stored as a Serializable so the map can be kept with the fragment's arguments.
        args.putSerializable("query", query);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ListView list = new ListView(getContext());
        adapter = new ArrayAdapter<JSONObject>(getContext(), android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                JSONObject item = getItem(position);
                String title = item.optString("title");
                // Collected items get the tag from Resources.addCollectTag; a missing collected
                // flag counts as false.
                view.setText(item.optBoolean("collected") ? Resources.addCollectTag(getContext(), title) : title);
                // fileExt falls back to null, which leaves the icon choice to getResourceIcon when
                // the extension is absent.
                view.setCompoundDrawablesWithIntrinsicBounds(Resources.getResourceIcon(item.optString("fileExt", null)), 0, 0, 0);
                view.setCompoundDrawablePadding(view.getPaddingLeft());
                return view;
            }
        };
        list.setAdapter(adapter);
        // The download url is resolved on each tap. isAdded guards the callback, which can arrive
        // after the fragment has left its activity, where startActivity would throw.
        list.setOnItemClickListener((parent, view, position, id) ->
                Resources.getDownloadUrlById(adapter.getItem(position).optString("resId"), url -> {
                    if (isAdded()) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                }));
        // RxBus delivers on the posting thread, so events move to the main thread before they
        // touch the adapter; each view gets its own subscription, which ends at DESTROY_VIEW.
        RxBus.toObservable().filter(event -> Integer.valueOf(1).equals(event))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(event -> load());
        return list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Fragment parent = getParentFragment();
        // Without arguments, the parent must be a ResourcesSpatialFragment or the casts fail; with
        // arguments the condition stops early, and the first load always runs immediately.
        if (getArguments() == null && ((ResourcesSpatialFragment) parent).isMyResources
                && !((ResourcesSpatialFragment) parent).isCreateNetdisk()) {
            // My space without a netdisk yet: its creation posts event 1, which loads the page.
            ((ResourcesSpatialFragment) parent).createNetdisk();
        } else {
            load();
        }
    }

    @SuppressWarnings("unchecked")
    private void load() {
        HashMap<String, String> query = new HashMap<>();
        if (getArguments() != null) {
            // Arguments take priority; the parent is consulted only when there are none.
            query = (HashMap<String, String>) getArguments().getSerializable("query");
        } else {
            query.put("personId", ((ResourcesSpatialFragment) getParentFragment()).getUserId());
        }
        HttpApi.Instanse().getCmsGatewayService().getResourceList(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new BaseSubscriber<ResponseBody>(getContext()) {
                    @Override
                    public void doOnNext(ResponseBody body) {
                        // Clearing first means that a response that cannot be read, or that has no
                        // data array, leaves an empty list instead of stale rows.
                        adapter.clear();
                        try {
                            JSONArray data = new JSONObject(body.string()).optJSONArray("data");
                            for (int i = 0; data != null && i < data.length(); i++) {
                                adapter.add(data.getJSONObject(i));
                            }
                        } catch (Exception e) {
                            Log.e("resource list: " + e);
                        }
                    }
                });
    }
}
