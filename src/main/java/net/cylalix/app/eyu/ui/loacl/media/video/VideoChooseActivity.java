package net.cylalix.app.eyu.ui.loacl.media.video;

import net.cylalix.app.eyu.ui.BaseActivity;

/**
 * Picks videos from the device.
 */
public class VideoChooseActivity extends BaseActivity {
}
