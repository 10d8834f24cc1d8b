/*
 * Turns the welcome screen's numeric messages into UI updates on the handler's thread: toasts for
 * city, data and network progress, swaps between the progress bar and the update panel, source
 * counters, and the next steps of city lookup, version check and update loading. Codes are matched
 * against Welcome's msg fields in an if-else chain, because switch labels must be compile-time
 * constants; if two fields hold the same value, the earlier branch wins. Counts and progress come
 * from Welcome's fields as they stand when the message is handled.
 */
package com.selmera.travel.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.selmera.travel.R;

final class WelcomeHandler extends Handler {
    final Welcome welcome;

    WelcomeHandler(Welcome welcome) {
        super();
        this.welcome = welcome;
    }


    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == welcome.msgNone) {
            welcome.resolveCurrentCity();
        } // 成功获取城市信息
        else if (msg.what == welcome.msgCityLocated) {
            // 显示当前城市名
            if (!welcome.welcomeDone && !Welcome.exiting) {
                // The city toast is skipped once welcome is done or startup is exiting, but
                // handleCityLocated below runs either way.
                welcome.toastHelper.show(welcome,
                        welcome.getString(R.string.welcome_page_current_city)
                                + welcome.currentCityName);
            }
            welcome.handleCityLocated();
        } // 本地数据库就绪
        else if (msg.what == welcome.msgDatabasesReady) {
            welcome.toastHelper.show(welcome,
                    welcome.getString(R.string.welcome_page_data_init_complete));
        }
        else if (msg.what == welcome.msgDataUpdated) {
            // The toast needs updateDone false and checkEnabled true; wifi is enabled regardless.
            if (!welcome.updateDone && welcome.checkEnabled) {
                welcome.toastHelper.show(welcome,
                        welcome.getString(R.string.welcome_page_data_update_complete));
            }
            welcome.wifiController.enableWifi();
        } // 城市信息重试提示
        else if (msg.what == welcome.msgCityRetry) {
            if (!welcome.welcomeDone) {
                welcome.toastHelper.show(welcome,
                        welcome.getString(R.string.welcome_page_getting_current_city));
            }
        }
        else if (msg.what == welcome.msgClearBusNetworks) {
            welcome.wifiController.removeBySsidPrefix("selmera");
        }
        // 开始创建本地数据库
        else if (msg.what == welcome.msgCreatingDatabases) {
            welcome.toastHelper.show(welcome,
                    welcome.getString(R.string.welcome_page_data_init_start));
        }
        // 数据更新检查
        else if (msg.what == welcome.msgStart) {
            welcome.toastHelper.show(welcome,
                    welcome.getString(R.string.welcome_page_data_update_prompt));
        }
        else if (msg.what == welcome.msgSourcesPending) {
            welcome.progressBar.setVisibility(View.GONE);
            welcome.updateLayout.setVisibility(View.VISIBLE);
            // Raising currentDelay from 0 to maxDelay makes DelayedReadyRunnable wait 20 s + 80 s
            // = 100 s instead of 20 s, provided this arrives before its first 20 s sleep ends.
            WelcomeTimers.currentDelay = WelcomeTimers.maxDelay;
        }
        // 进度条
        else if (msg.what == welcome.msgReady) {
            welcome.progressBar.setVisibility(View.VISIBLE);
            welcome.updateLayout.setVisibility(View.GONE);
        }
        // 加载进度
        else if (msg.what == welcome.msgProgress) {
            welcome.progressBar.setVisibility(View.GONE);
            welcome.updateLayout.setVisibility(View.VISIBLE);
            // progressValue is read now, so a value written after the message was sent is what
            // shows.
            welcome.sourceProgressBar.setProgress(welcome.progressValue);
        }
        // 更新源总数通知
        else if (msg.what == welcome.msgTotalSources) {
            welcome.progressBar.setVisibility(View.GONE);
            welcome.updateLayout.setVisibility(View.VISIBLE);
            // The right-hand text starts out with the total as the remaining count;
            // msgDataPartDone later replaces it with remainingSources.
            welcome.leftText.setText(
                    welcome.getString(R.string.welcome_page_need_update_resource_sum_0) + " "
                            + welcome.totalSourceNum + " "
                            + welcome.getString(R.string.welcome_page_need_update_resource_sum_1));
            welcome.rightText.setText(
                    welcome.getString(R.string.welcome_page_remain_update_resource_sum_0) + " "
                            + welcome.totalSourceNum + " "
                            + welcome.getString(R.string.welcome_page_remain_update_resource_sum_1));
            // The toast combines the total and remainingSources in one line.
            welcome.toastHelper.show(welcome,welcome.getString(R.string.welcome_page_need_update_resource_sum_0)
                                    + " " + welcome.totalSourceNum + " "
                                    + welcome.getString(R.string.welcome_page_need_update_resource_sum_1)
                                    + ","
                                    + welcome.getString(R.string.welcome_page_remain_update_resource_sum_0)
                                    + welcome.remainingSources
                                    + welcome.getString(R.string.welcome_page_remain_update_resource_sum_1));
        } // 更新源完成通知
        else if (msg.what == welcome.msgDataPartDone) {
        	welcome.rightText.setText(welcome.getString(R.string.welcome_page_remain_update_resource_sum_0)
                    + " " + welcome.remainingSources + " "
                    + welcome.getString(R.string.welcome_page_remain_update_resource_sum_1));
            welcome.toastHelper.show(welcome,
                            welcome.getString(R.string.welcome_page_need_update_resource_sum_0)
                                    + " " + welcome.totalSourceNum + " "
                                    + welcome.getString(R.string.welcome_page_need_update_resource_sum_1)
                                    + ","
                                    + welcome.getString(R.string.welcome_page_remain_update_resource_sum_0)
                                    + welcome.remainingSources
                                    + welcome.getString(R.string.welcome_page_remain_update_resource_sum_1));

        } // 网络访问错误
        else if (msg.what == welcome.msgNoNetwork) {
            // Toasts on every third network error and wraps at 10: counts 3, 6 and 9 toast, the
            // 10th resets to 0, so errors 13, 16 and 19 toast next.
            welcome.pendingTasks++;
            if (welcome.pendingTasks % 3 == 0) {
                welcome.toastHelper.show(welcome,welcome.getString(R.string.welcome_page_net_not_ok));
            }
            if (welcome.pendingTasks == 10) {
                welcome.pendingTasks = 0;
            }
        }
        else if (msg.what == welcome.msgCityNotFound) {
            welcome.toastHelper.show(welcome,welcome.getString(R.string.welcome_page_net_not_work_hard));
        } // 检查更新
        else if (msg.what == welcome.msgNotify) {
            if (!Welcome.exiting) {
                // The language of the current locale, such as "zh" or "en", goes into the version
                // request, which is skipped once startup is exiting.
                String language = welcome.getResources()
                        .getConfiguration().locale.getLanguage();
                welcome.updateChecker.requestVersion(language);
            }
        }
        else if (msg.what == welcome.msgCheckNetwork) {
            welcome.cityDataLoader.requestLocale(welcome.updateChecker);
        }
        // 数据更新源已准备好
        else if (msg.what == welcome.msgCityInfoReady) {
            // Zero pending updates goes straight to markAllLoaded; otherwise checkSourcesLoaded
            // handles the loading.
            welcome.totalSourceNum = welcome.cityDataLoader.getPendingUpdateCount();

            if (welcome.totalSourceNum != 0) {
                welcome.checkSourcesLoaded();
            } else {
                welcome.markAllLoaded();
            }
        }
    }
}
