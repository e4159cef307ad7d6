/*
 * Shows the user's nickname above a fixed four-entry ListView and maps each tapped entry to a
 * CommandHelper screen. The click listener's position checks assume the entry order set in
 * dealAfterInitView, so reordering one means reordering the other.
 */
package com.ralbezo.core.booklib.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.base.BaseFragment;
import com.ralbezo.core.base.CommandHelper;

/**
 * The user tab: the user's nickname over the entries settings, feedback, customer service and
 * about, each opening its screen.
 */
public class UserFragment extends BaseFragment {
    private TextView userinfo_nickname;
    private ListView listview;
    private CommandHelper helper;

    @Override
    public void dealBeforeInitView() {
        helper = new CommandHelper(getActivity(), null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user;
    }

    @Override
    protected void initView(View view) {
        userinfo_nickname = view.findViewById(R.id.userinfo_nickname);
        listview = view.findViewById(R.id.listview);
    }

    @Override
    public void dealAfterInitView() {
        String[] entries = {getString(R.string.text_setting), getString(R.string.text_feedback),
                getString(R.string.text_contact_service), getString(R.string.text_aboutus)};
        listview.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, entries));
    }

    @Override
    protected void initData() {
        // Read again from application.GetUserInfo whenever initData runs, so a changed nickname
        // shows after the next load.
        userinfo_nickname.setText(application.GetUserInfo(getActivity()).getNickName());
    }

    @Override
    protected void initListener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the entries array: 0 is setting, 1 is feedback and 2 is
                // customer service.
                if (position == 0) {
                    helper.ShowAppSetting();
                } else if (position == 1) {
                    helper.ShowFeedBack();
                } else if (position == 2) {
                    helper.ShowKefuPop();
                } else {
                    helper.ShowAppAbout();
                }
            }
        });
    }

    @Override
    protected void initImmersionBar() {
    }
}
