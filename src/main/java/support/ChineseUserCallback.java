/*
 * Receives the boolean result of ChineseUserChecker and only writes it to the manager's debug log;
 * nothing here stores it or passes it on.
 */
package support;

import com.zallavel.ggMax.ChineseUserChecker;
import com.zallavel.ggMax.GoogleMaxManager;

/**
 * Takes the Chinese-user check's result to the manager's debug log.
 */
public class ChineseUserCallback implements ChineseUserChecker.OnCheckResultListener {
    private final GoogleMaxManager manager;

    public ChineseUserCallback(GoogleMaxManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(boolean isChineseUser) {
        manager.DeBugLog("ChineseUserChecker", "isChineseUser: " + isChineseUser);
    }
}
