/*
 * Shows one personal message passed in the intent extras under "PERSONALMESSAGE", filling a
 * content label and a date label. The bean is read in onCreateThisActivity and displayed in
 * initViews, so that call must come first.
 */
package com.rendavik.storeofstreet;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rendavik.app.base.BaseActivity;
import com.rendavik.storeofstreet.domain.PersonalMessage_Bean;

/**
 * 消息详情
 */
public class Message_Detail_Activity extends BaseActivity {

    TextView textViewContent;
    TextView textViewDate;

    PersonalMessage_Bean message_Bean;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_message_detail);
        // An empty bean is used when the intent has no extras, so initViews still has an object to
        // read.
        message_Bean = new PersonalMessage_Bean();
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            message_Bean = (PersonalMessage_Bean) bundle.getSerializable("PERSONALMESSAGE");
        }
    }

    @Override
    public void initViews() {
        textViewContent = (TextView) findViewById(R.id.textViewContent);
        textViewDate = (TextView) findViewById(R.id.textViewDate);

        textViewContent.setText(message_Bean.getContent());
        textViewDate.setText("日期：" + message_Bean.getCreatedDate());

    }

    @Override
    public void initData() {

    }

    @Override
    public void afterViewCreated() {

    }

    /**
     * Closes the screen; the View argument is not used.
     */
    public void back(View v) {
        this.finish();
    }
}
