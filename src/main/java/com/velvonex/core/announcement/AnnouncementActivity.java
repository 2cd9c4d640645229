/*
 * Displays an announcement's title and content taken from the launching intent's extras, and on a
 * tap of its close icon finishes and notifies the listener stored by AnnouncementAction.
 */
package com.velvonex.core.announcement;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonex.base.utils.ResourceUtils;
import com.velvonex.core.base.BaseActivity;

public class AnnouncementActivity extends BaseActivity {
    /**
     * Extra keys shared with AnnouncementAction, which fills both when starting this activity.
     */
    public static final String TITLE = "TITLE";
    public static final String CONTENT = "CONTENT";

    private ImageView mClose;
    private TextView mTitle;
    private TextView mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentView() {
        return ResourceUtils.getLayoutId(this, "jh_activity_announcement");
    }

    @Override
    public void initListener() {
        mClose.setOnClickListener(this);
    }

    @Override
    public void initVariable() {
        mClose = findViewById(ResourceUtils.getId(this, "jh_close"));
        mTitle = findViewById(ResourceUtils.getId(this, "jh_announcement_title"));
        mContent = findViewById(ResourceUtils.getId(this, "jh_announcement_content"));
    }

    @Override
    public void initView() {
        // Expects the launching intent to carry extras, as AnnouncementAction supplies both keys.
        mTitle.setText(getIntent().getExtras().getString(TITLE));
        mContent.setText(getIntent().getExtras().getString(CONTENT));
    }

    @Override
    public void onClick(View v) {
        // Only the close icon registers this handler, so every click here means close; the screen
        // finishes before the listener is told.
        finish();
        AnnouncementAction.getAnnouncementListener().onAnnouncementClosed();
    }
}
