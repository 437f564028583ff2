/*
 * Shows one team member's details, fetched by the uid and role read from the start Intent.
 * initView reads the extras and sets the title. initData then shows a wait dialog and requests the
 * member, and the response is stored in member and drawn by bindData. The labels, and which
 * numbers fill the last two stats, depend on the member's roleName. The copy button works only
 * once member is set, and onDestroy cancels a request still in flight.
 */
package com.lorlarix.beegarden.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseSearchActivity;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.model.TeamNewModel;
import com.lorlarix.beegarden.model.rsp.TeamMemberDetailResponse;
import com.lorlarix.beegarden.utils.JumpUtils;
import com.lorlarix.beegarden.utils.ScreenUtils;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.utils.ToastUtil;

import java.net.UnknownHostException;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 团队成员详情
 */

public class TeamMemberDetailActivity extends BaseSearchActivity {
    /**
     * Extra keys written by actionStart and read back in initView.
     */
    public static final String UID = "uid";
    public static final String ROLE_NAME = "RoleName";
    public static final String ROLE_NAME_TEXT = "RoleNameText";

    @BindView(R.id.title_bar_team)
    View mTitleBarTeam;
    @BindView(R.id.iv_head)
    SimpleDraweeView ivHead;
    @BindView(R.id.iv_role)
    SimpleDraweeView ivRole;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.ll_wechat)
    LinearLayout llWechat;
    @BindView(R.id.tv_wechat)
    TextView tvWechat;
    @BindView(R.id.tv_register_time)
    TextView tvRegisterTime;
    @BindView(R.id.tv_login_time)
    TextView tvLoginTime;
    @BindView(R.id.tv_team_number)
    TextView tvTeamNumber;
    @BindView(R.id.tv_this_month_new)
    TextView tvThisMonthNew;
    @BindView(R.id.tv_last_month_new)
    TextView tvLastMonthNew;
    @BindView(R.id.tv_this_month_estimate)
    TextView tvThisMonthEstimate;
    @BindView(R.id.tv_last_month_estimate)
    TextView tvLastMonthEstimate;
    @BindView(R.id.tv_direct_member)
    TextView tvDirectMember;
    @BindView(R.id.tv_indirect_member)
    TextView tvIndirectMember;

    @BindView(R.id.tv_text_team_number)
    TextView tvTextTeamNumber;
    @BindView(R.id.tv_text_direct_member)
    TextView tvTextDirectMember;
    @BindView(R.id.tv_text_indirect_member)
    TextView tvTextIndirectMember;

    private String uid;
    private String roleName;
    /**
     * Set only by an accepted response and null until then, which the copy handler checks.
     */
    private TeamNewModel member;
    /**
     * Held so onDestroy can cancel the request.
     */
    private Subscription subscription;

    /**
     * Fills every view from one member. Text fields take the server's strings as they come, adding
     * only a fixed prefix for phone, WeChat and the two times.
     */
    private void bindData(TeamNewModel item) {
        ivHead.setImageURI(item.avatar);
        SubTeamListActivity.setControllerListener(ivRole, item.roleNameUrl);
        // Hidden when getNickName yields nothing.
        String nickName = getNickName(item);
        if (TextUtils.isEmpty(nickName)) {
            tvNickname.setVisibility(View.GONE);
        } else {
            tvNickname.setVisibility(View.VISIBLE);
            tvNickname.setText(nickName);
        }
        // PARTNER hides the phone line and labels the count as the total number of people.
        if (TextUtils.equals(item.roleName, "PARTNER")) {
            tvMobile.setVisibility(View.GONE);
            tvTextTeamNumber.setText("总人数");
        } else {
            tvMobile.setVisibility(View.VISIBLE);
            tvMobile.setText(String.format("手机号：%s", item.phone));
            tvTextTeamNumber.setText("团队人数");
        }
        if (TextUtils.isEmpty(item.wX)) {
            llWechat.setVisibility(View.GONE);
        } else {
            llWechat.setVisibility(View.VISIBLE);
            tvWechat.setText(String.format("微信号：%s", item.wX));
        }
        tvRegisterTime.setText(String.format("注册时间：%s", item.createTime));
        tvLoginTime.setText(String.format("最近活跃：%s", item.updateTime));

        tvTeamNumber.setText(item.zongCount);
        tvThisMonthNew.setText(item.thisAddCount);
        tvLastMonthNew.setText(item.lastAddCount);
        tvThisMonthEstimate.setText(item.thisAddAmount);
        tvLastMonthEstimate.setText(item.lastAddAmount);

        // For PARTNER, the last two stats are this month's and last month's order counts; the two
        // leader roles show directly and indirectly trained leaders instead. Any other role keeps
        // the layout's own labels and values.
        switch (item.roleName) {
            case "PARTNER":
                tvTextDirectMember.setText("本月订单数");
                tvTextIndirectMember.setText("上月订单数");
                tvDirectMember.setText(item.thisAddOrderSum);
                tvIndirectMember.setText(item.lastAddOrderSum);
                break;
            case "COLONEL":
                tvTextDirectMember.setText("培养直接团长");
                tvTextIndirectMember.setText("培养间接团长");
                tvDirectMember.setText(item.raiseStraight);
                tvIndirectMember.setText(item.raisebetween);
                break;
            case "GAOCOLONEL":
                tvTextDirectMember.setText("培养直接高级团长");
                tvTextIndirectMember.setText("培养间接高级团长");
                tvDirectMember.setText(item.raiseStraight);
                tvIndirectMember.setText(item.raisebetween);
                break;
            default:
                break;
        }
    }

    /**
     * Adds the status bar height to the title bar's top margin and titles the page with the role
     * label followed by "信息", so label X gives "X信息".
     */
    private void saveSearchHistory(String title) {
        //刷新标题栏
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mTitleBarTeam.getLayoutParams();
        params.topMargin += ScreenUtils.getStatusBarHeight(this);
        TextView title_tv = mTitleBarTeam.findViewById(R.id.tv_title);
        title_tv.setText(String.format("%s信息", title));
    }

    /**
     * Each extra written here is read back in initView under the same key.
     */
    public static void actionStart(Context context, String uid, String roleName, String roleNameText) {
        Intent intent = new Intent(context, TeamMemberDetailActivity.class);
        intent.putExtra(UID, uid);
        intent.putExtra(ROLE_NAME, roleName);
        intent.putExtra(ROLE_NAME, roleName);
        intent.putExtra(ROLE_NAME_TEXT, roleNameText);
        context.startActivity(intent);
    }

    /**
     * An empty nickname becomes the phone number only for PARTNER. Anything over 7 chars keeps the
     * first 7 plus "…".
     */
    private String getNickName(TeamNewModel item) {
        String nickName = item.nickName;
        if (TextUtils.isEmpty(nickName)) {
            if (TextUtils.equals(item.roleName, "PARTNER")) {
                nickName = item.phone;
            }
        } else {
            if (nickName.length() > 7) {
                nickName = nickName.substring(0, 7) + "…";
            }
        }
        return nickName;
    }

    @Override
    public int getContentView() {
        return R.layout.activity_team_member_detail;
    }

    @Override
    public void initClick() {
    }

    @Override
    protected void onDestroy() {
        // Cancels the request so its callback cannot touch views after the screen is gone.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void initData() {
        // Both onError and onNext dismiss the dialog first, so it closes whatever the outcome.
        showWaitDialog();
        subscription = HttpClientFactory.createDefaultService(this).teamMemberDetail(AccountManager.getInstance().getAccount().auth_token, roleName, uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TeamMemberDetailResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        TeamMemberDetailActivity.this.dismissWaitDialog();
                        // Host lookup failures show the no-network text; other errors show the
                        // exception's own text.
                        if (e instanceof UnknownHostException){
                            ToastUtil.showLong(context, getString(R.string.no_network));
                        }else {
                            ToastUtil.showLong(context, e.toString());
                        }
                    }

                    @Override
                    public void onNext(TeamMemberDetailResponse response) {
                        TeamMemberDetailActivity.this.dismissWaitDialog();
                        if (response != null && response.data != null) {
                            if (StatusCodeChecker.isExpectedCode(response.flag)) {
                                // Stored before bindData so the copy button has data to use.
                                member = response.data;
                                bindData(response.data);
                            } else {
                                TeamMemberDetailActivity.this.handleToast(response.flag, response.msg, response.status, response.desc);
                            }
                        } else {
                            TeamMemberDetailActivity.this.showToast(getString(R.string.system_busy));
                        }
                    }
                });
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        uid = intent.getStringExtra(UID);
        roleName = intent.getStringExtra(ROLE_NAME);
        saveSearchHistory(intent.getStringExtra(ROLE_NAME_TEXT));
    }

    @OnClick({R.id.iv_back, R.id.tv_copy_wechat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_copy_wechat:
                // Before an accepted load there is nothing to copy, so the tap is ignored.
                if (member == null) {
                    break;
                }
                JumpUtils.copySuperSearch(this, member.wX);
                ToastUtil.showLong(TeamMemberDetailActivity.this, "复制成功");
                break;
        }
    }
}
