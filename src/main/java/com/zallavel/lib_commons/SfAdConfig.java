package com.zallavel.lib_commons;

public class SfAdConfig {
    public String appName = "";
    public String appKey = "";
    public String RewardId = "";
    public String InsertId = "";
    public String bannerId = "";
    /** Taichi revenue thresholds, totals kept in taichiPrefs. */
    public float[] thresholds = new float[0];
    /** AllTaichi revenue thresholds, totals kept in iapPrefs. */
    public float[] thresholds2 = new float[0];
    public boolean isDebug = false;
}
