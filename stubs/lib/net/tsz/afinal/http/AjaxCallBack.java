// Stand-in for afinal's AjaxCallBack: the result callbacks of a FinalHttp request, all no-ops by default;
// FinalHttp runs them on the main thread.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    public void onStart() {
    }

    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    // errorNo: the HTTP status of a refused request, 0 when no answer came.
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
