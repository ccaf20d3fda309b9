/*
 * Asks the server for the newest version and, when it is newer than the installed version name,
 * shows a dialog whose confirm button opens the returned link in a viewing activity. The from
 * value picks the behaviour: for FROM_SETTING the constructor shows a progress dialog that both
 * response callbacks dismiss, and an up-to-date result is toasted; for other values the check
 * stays silent unless an upgrade exists. Call upgrade after construction, since only its callbacks
 * close the progress dialog.
 */
package com.norvirix.integralbuy.utils.old;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.RequestUtils;
import com.norvirix.integralbuy.network.model.bean.BaseBean;
import com.norvirix.integralbuy.network.model.bean.UpgradeBean;
import com.norvirix.integralbuy.network.okhttp.callback.BaseCallback;
import com.norvirix.integralbuy.utils.XAppUtils;
import com.norvirix.integralbuy.view.CustomDialog;

public class VersionUpgrader {
    /**
     * Values for the constructor's from argument.
     */
    private final static int FROM_SETTING = 1;
    private final static int FROM_MAIN = 2;
    private String message;
    private String code;
    private String url;
    private String createtime;
    private Context context;
    private ProgressDialog progressDialog;
    private int from;

    public VersionUpgrader(Context context, int from) {
        this.context = context;
        this.from = from;
        init();
    }

    public void upgrade() {
        RequestUtils.getFormPost()
                .url(API.GET_VERSION_URL)
                .tag(context)
                .build()
                .execute(new BaseCallback<UpgradeBean>(new TypeToken<BaseBean<UpgradeBean>>() {
                }) {
                    @Override
                    public void onDataResponse(UpgradeBean data, String retMsg) {
                        if (from == FROM_SETTING) {
                            progressDialog.dismiss();
                        }
                        // A null data object shows nothing.
                        showUpgradeTips(data);
                    }

                    @Override
                    public void onFail(int retCode, String retMsg) {
                        super.onFail(retCode, retMsg);
                        if (from == FROM_SETTING) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    private void init() {
        if (from == FROM_SETTING) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setIndeterminate(true);
            progressDialog.setTitle("正在加载数据...");
            // Back cancels the dialog; a touch outside it does not.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    private void showUpgradeTips(UpgradeBean data) {
        if (data != null) {
            message = data.getRemark();
            code = data.getCode();
            url = data.getUrl();
            createtime = data.getCreatetime();
            // message and url are kept in fields because showDialog and its confirm listener read
            // them later.
            if (!isLastestVersion(code)) {
                showDialog();
            } else {
                if (from == FROM_SETTING) {
                    XAppUtils.Toast("当前版本已是最新版本");
                }
            }
        }
    }

    private void showDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle("升级提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Returns false when version counts as newer than the installed version name. Both strings are
     * split on dots, and null is read as "1.0"; only the segments present in both are compared,
     * and the first unequal one decides. For example, installed "1.2.9" against server "1.10": "1"
     * ties, then "10" is longer than "2", so diff is 1, the result is false and the dialog
     * appears.
     */
    private boolean isLastestVersion(String version) {
        String currentCode = XAppUtils.getAppVersionName();
        String[] currentCodes;
        if (currentCode == null) {
            currentCodes = "1.0".split("\\.");
        } else {
            currentCodes = currentCode.split("\\.");
        }

        String[] lastestCodes;
        if (version == null) {
            lastestCodes = "1.0".split("\\.");
        } else {
            lastestCodes = version.split("\\.");
        }
        boolean isLastest = true;

        // 最少要有多少位
        int compareCount = Math.min(currentCodes.length, lastestCodes.length);

        for (int i = 0; i < compareCount; i++) {
            // 当前您和服务器最新版
            // Segments compare as numbers: of two digit runs, the longer one is the larger.
            int diff = lastestCodes[i].length() != currentCodes[i].length()
                    ? lastestCodes[i].length() - currentCodes[i].length() : lastestCodes[i].compareTo(currentCodes[i]);
            if (diff > 0) {
                isLastest = false;
                break;
            } else if (diff < 0) {
                isLastest = true;
                break;
            } else {
                // On a tie, a server string with more segments counts as newer unless a later
                // segment decides: installed "1.2" against "1.2.1" ties on both shared segments
                // and ends false, while installed "1.3" against "1.2.5" first sets false, then "2"
                // against "3" gives a negative diff and resets it to true.
                if (lastestCodes.length > currentCodes.length) {
                    isLastest = false;
                }
            }
        }

        return isLastest;
    }
}
