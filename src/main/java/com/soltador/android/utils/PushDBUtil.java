/*
 * Keeps push messages in a Realm database per account and mirrors them in memory as date groups
 * with unread counters by category. The constructor opens the file for the logged-in account,
 * loads every stored push in ascending addDate order and passes each to addListPush, which files
 * it under its date group and counts it if unread. addPush, upPushModelRead and delPushModel
 * change rows inside transactions on mRealm and then keep the groups and counters in step.
 * getRecycleAllObj flattens the groups for a list view. The constructor also sets Realm's default
 * configuration, so later Realm.getDefaultInstance calls open this account's file.
 */
package com.soltador.android.utils;

import android.content.Context;

import com.soltador.android.bean.PushBean;
import com.soltador.android.bean.PushViewBean;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PushDBUtil {

    /**
     * Opened in the constructor and used by every transaction here; a Realm instance may only be
     * used on the thread that opened it.
     */
    private Realm mRealm;
    /**
     * addListPush inserts new groups and pushes at index 0, so after the ascending load the latest
     * date and latest push come first.
     */
    private List<PushViewBean> _pushList;

    /**
     * msgUnReadCount covers every unread push, msgUnReadOrderCount the train, hotel and airplan
     * types, and msgUnReadTravelCount the travel type; other types only raise the total.
     */
    public int msgUnReadOrderCount;
    public int msgUnReadTravelCount;
    public int msgUnReadCount;

    /**
     * Each non-empty group yields its dateFlag followed by its pushes, so group "a" with [p1, p2]
     * and group "b" with [] give ["a", p1, p2].
     */
    public List<Object> getRecycleAllObj() {
        //拼装数据
        List<Object> pushBeanList = new ArrayList<>();
        for (PushViewBean pushItem : _pushList) {
            if (pushItem.pushList.size() > 0) {
                pushBeanList.add(pushItem.dateFlag);
                for (PushBean pushBeanItem : pushItem.pushList) {
                    pushBeanList.add(pushBeanItem);
                }
            }
        }
        return pushBeanList;
    }

    public PushDBUtil(Context context) {
        Realm.init(context);
        // An account with aid 42 gets start_42.realm, while a logged-out state uses start_0.realm.
        String dbName = "start_" + (AccountManager.getInstance().getLoginStatus() ?
                AccountManager.getInstance().getCurrentUser().getUser_info().getAid() : 0) + ".realm";
        // A schema change wipes the stored pushes instead of migrating them.
        RealmConfiguration realmConfig = new RealmConfiguration.Builder()
                .name(dbName)
                .deleteRealmIfMigrationNeeded()
                .build();
        Realm.setDefaultConfiguration(realmConfig);

        _pushList = new ArrayList<>();
        msgUnReadOrderCount = 0;
        msgUnReadTravelCount = 0;
        msgUnReadCount = 0;
        mRealm = Realm.getDefaultInstance();
        RealmResults<PushBean> realmResults = mRealm.where(PushBean.class).sort("addDate").findAll();
        // copyFromRealm gives detached copies that stay readable outside transactions but do not
        // follow later row changes, which is why upPushModelRead also marks the bean itself.
        List<PushBean> pushBeanList = mRealm.copyFromRealm(realmResults);
        for (PushBean pushBean : pushBeanList) {
            addListPush(pushBean);
        }
    }

    /**
     * 添加push实体
     */
    public void addPush(JSONObject jsonObject, Boolean flag) {
        // With flag false the push only enters the list and counters and is not stored, so it is
        // gone after the next load.
        if (flag) {
            final PushBean pushBean = new PushBean();
            convertJsonToPushBean(pushBean, jsonObject);
            // The list and counters take the push only when it is not a duplicate.
            mRealm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // A push counts as a duplicate when a stored row has the same orderNo and
                    // message.
                    RealmResults<PushBean> results = mRealm.where(PushBean.class).equalTo("orderNo", pushBean.getOrderNo())
                            .equalTo("message", pushBean.getMessage()).findAll();
                    if (results == null || results.size() == 0) {
                        LogUtil.e("没有重复的");
                        // The managed copy goes to the database, while the unmanaged bean goes to
                        // the list.
                        mRealm.copyToRealm(pushBean);
                        addListPush(pushBean);
                    } else {
                        LogUtil.e("有重复的");
                    }

                }
            });


        } else {
            PushBean pushBean = new PushBean();
            convertJsonToPushBean(pushBean, jsonObject);
            addListPush(pushBean);
        }
    }

    /**
     * Marks every stored row with the same orderNo and message as read, then the given bean, then
     * lowers the counters if a stored row was still unread.
     */
    public void upPushModelRead(final PushBean pushBean) {
        try {
            // An array so the anonymous transaction can set it; it ends true if any matching row
            // was unread.
            final boolean[] unread = {false};
            mRealm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    RealmResults<PushBean> results = mRealm.where(PushBean.class).equalTo("orderNo", pushBean.getOrderNo())
                            .equalTo("message", pushBean.getMessage()).findAll();
                    if (results != null && results.size() > 0) {
                        for (int i = 0; i < results.size(); i++) {
                            // With two matching rows, one read and one unread, the flag ends true
                            // and the counters drop once, not once per row.
                            unread[0] |= !results.get(i).isRead();
                            results.get(i).setRead(true);
                        }
                    }
                }
            });
            // A detached copy held in the list does not see the row update, so the bean is marked
            // directly.
            pushBean.setRead(true);
            if (unread[0]) {
                subtractionUnReadMsgCount(pushBean);
            }

        } catch (Exception e) {
            // If the transaction throws, the bean stays unread and the counters are untouched.
            e.printStackTrace();
        }
    }

    /**
     * 删除push实体
     */
    public void delPushModel(final PushBean pushBean) {
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Only the first matching row is deleted, unlike upPushModelRead, which marks
                // every match.
                PushBean item = mRealm.where(PushBean.class).equalTo("orderNo", pushBean.getOrderNo())
                        .equalTo("message", pushBean.getMessage()).findFirst();
                if (item != null) {
                    // Read before deleteFromRealm, because a deleted Realm object can no longer be
                    // accessed.
                    boolean unread = !item.isRead();
                    item.deleteFromRealm();
                    // The group is found by the passed bean's addDate, so it must match the date
                    // the listed push was filed under.
                    String dateFlag = CommonUtil.getDateToString(pushBean.getAddDate());

                    // Counters drop only if the deleted push was still unread.
                    if (unread) {
                        subtractionUnReadMsgCount(pushBean);
                    }

                    //从列表中移除
                    PushViewBean content = null;
                    for (PushViewBean pushItem : _pushList) {
                        if (pushItem.dateFlag.equals(dateFlag)) {
                            content = pushItem;
                            break;
                        }
                    }
                    if (content != null) {
                        // List.remove relies on PushBean.equals, so the listed item goes only if
                        // it equals the passed bean.
                        content.pushList.remove(pushBean);
                        if (content.pushList.size() == 0) {
                            _pushList.remove(content);
                        }
                    }
                }
            }
        });

    }

    /**
     * JSONObject 转换 PushBean
     */
    public void convertJsonToPushBean(PushBean bean, JSONObject jsonObject) {
        // Account and company ids are filled only for a logged-in user.
        if (AccountManager.getInstance().getLoginStatus()) {
            bean.setAccountId(AccountManager.getInstance().getCurrentUser().getUser_info().getAid());
            bean.setCid(AccountManager.getInstance().getCurrentUser().getCompany_info().getCid());
        }
        // The payload must hold an "extras" object, since optJSONObject returns null when it is
        // absent; missing keys inside give "" for strings and false for isapprove.
        JSONObject extras = jsonObject.optJSONObject("extras");
        bean.setType(extras.optString("type"));
        bean.setOrderNo(extras.optString("orderNo"));
        bean.setIsapprove(extras.optBoolean("isapprove"));
        bean.setMessage(jsonObject.optString("content"));
    }

    /**
     * 添加到推送列表
     *
     * @param pushBean 推送实体
     */
    private void addListPush(PushBean pushBean) {
        addUnReadMsgCount(pushBean);

        String dateFlag = CommonUtil.getDateToString(pushBean.getAddDate());

        //添加到列表
        PushViewBean content = null;
        if (_pushList.size() > 0)
            for (PushViewBean pushItem : _pushList) {
                if (pushItem.dateFlag.equals(dateFlag)) {
                    content = pushItem;
                    break;
                }
            }
        if (content == null) {
            content = new PushViewBean();
            content.dateFlag = dateFlag;
            content.pushList.add(0, pushBean);
            _pushList.add(0, content);
        } else {
            content.pushList.add(0, pushBean);
        }
    }

    /**
     * 添加 未读消息 数量
     *
     * @param pushBean 推送消息实体
     */
    private void addUnReadMsgCount(PushBean pushBean) {
        if (!pushBean.isRead()) {
            msgUnReadCount++;
            if ("train".equals(pushBean.getType()) ||
                    "hotel".equals(pushBean.getType()) ||
                    "airplan".equals(pushBean.getType())) {
                msgUnReadOrderCount++;
            } else if ("travel".equals(pushBean.getType())) {
                msgUnReadTravelCount++;
            }
        }
    }

    /**
     * 减少 未读消息 数量
     *
     * @param pushBean 推送消息实体
     */
    private void subtractionUnReadMsgCount(PushBean pushBean) {
        // Callers decide: it runs only for a push whose stored row was still unread.
        msgUnReadCount--;
        // Uses the same type split as addUnReadMsgCount, so an unread hotel push raised and later
        // lowered leaves msgUnReadCount and msgUnReadOrderCount where they started.
        if ("train".equals(pushBean.getType()) ||
                "hotel".equals(pushBean.getType()) ||
                "airplan".equals(pushBean.getType())) {
            msgUnReadOrderCount--;
        } else if ("travel".equals(pushBean.getType())) {
            msgUnReadTravelCount--;
        }
    }

}
