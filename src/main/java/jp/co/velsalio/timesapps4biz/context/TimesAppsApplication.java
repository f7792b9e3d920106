package jp.co.velsalio.timesapps4biz.context;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import unnamed.NewsManager;

/**
 * アプリケーション上でインスタンスを保持したいクラスです。
 *
 */
public class TimesAppsApplication extends Application {

    /**
     * インスタンス
     */
    private static TimesAppsApplication instance;

    /**
     * Static, so it is shared by all callers. getNewsManager creates it on first use.
     */
    private static NewsManager newsManager = null;

    /**
     * 初期化フラグ
     */
    private boolean initialized = false;

    /**
     * 保持する値
     */
    private String authToken = null;

    private FirebaseAnalytics analytics;

    public static TimesAppsApplication getInstance() {
        return instance;
    }

    /**
     * Created lazily under the lock. onCreate calls this once, so later callers get the same
     * instance.
     */
    public final synchronized FirebaseAnalytics getAnalytics() {
        if (this.analytics == null) {
            this.analytics = FirebaseAnalytics.getInstance(this);
        }
        return this.analytics;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until the application's onCreate has run.
        instance = this;

        // Creates the analytics instance at startup rather than on first use.
        getAnalytics();
    }

    /**
     * アプリ上でのActivityの参照をリストで保持します
     */
    public ArrayList<Activity> activities = new ArrayList<Activity>();

    /**
     * NewsManagerを取得します。<br>
     * 初めて取得した場合は、生成を行います。
     *
     * @return NewsManager
     */
    public final NewsManager getNewsManager() {
        if (newsManager == null) {
            newsManager = new NewsManager(this);
        }
        return newsManager;
    }

    // -- 初期化フラグ

    /**
     * 初期化済みかそうでないかを返します
     * @return true:初期化済み false:初期化されていない
     */
    public final synchronized boolean isInitialized() {
        return initialized;
    }

    /**
     * 初期化済みかそうでないかを設定します。
     * @param initialized 初期化済みか否か
     */
    public final synchronized void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /**
     * 保持している値を返します
     * @return 保持している値
     */
    public final synchronized String getAuthToken() {
        return authToken;
    }

    /**
     * 値を保持します
     * @param authToken 保持する値
     */
    public final synchronized void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    /**
     * 値を永続化します
     * @param newValue 永続化する値
     */
    public final void saveTbcNo(String newValue) {
        // File "taa" and key "n" must match loadTbcNo. apply writes to disk asynchronously,
        // but a following load still sees the new value.
        SharedPreferences.Editor editor = getSharedPreferences(
                "taa",
                Context.MODE_PRIVATE).edit();
        editor.putString("n", newValue);
        // 適用
        editor.apply();
    }

    /**
     * 永続化された値を読み出します
     * @return 永続化された値
     */
    public final String loadTbcNo() {
        SharedPreferences prefs = getSharedPreferences(
                "taa",
                Context.MODE_PRIVATE);
        // Returns null when nothing has been saved.
        return prefs.getString("n", null);
    }
}
