// Stand-in for the key service's callback: receives the keys that KeyInfro hands out.
package com.ny.key;

public abstract class AccountCallBack {

    public void baiduInfro(String ak, String sk) {
    }

    public void jishuInfro(String appKey) {
    }

    public void zijieInfro(String ak, String sk) {
    }

    public void error() {
    }
}
