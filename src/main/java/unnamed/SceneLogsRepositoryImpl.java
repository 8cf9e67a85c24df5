/*
 * Fetches scene logs and per-action log details from the Tuya scene manager and passes the
 * converted results to the interactor callbacks on the Android main thread. Each request wraps the
 * SDK callback in an RxJava Observable that is subscribed on the io scheduler. Because the emitter
 * never completes, the first value or error disposes the subscription. The latest subscription of
 * each kind is kept in logsDisposable or detailDisposable. Fetching details also stores each
 * action's raw detail list as JSON in the SCENE_LOG preferences, keyed by action id, and
 * getSceneExceptionDetail later reads it back without a network call.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneLogDetailBean;
import com.tuya.smart.home.sdk.bean.scene.SceneLogResBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.logs.interactor.bean.ExecExceptionDetail;
import com.tuya.smart.scene.logs.interactor.bean.SceneLog;
import com.tuya.smart.scene.logs.interactor.bean.SceneLogDetail;
import com.tuya.smart.scene.logs.interactor.repository.SceneLogsRepository;
import com.tuyasmart.stencil.utils.SecuritySharePreferencesUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SceneLogsRepositoryImpl implements SceneLogsRepository {
    /**
     * Used only to open the SCENE_LOG preferences.
     */
    private final Context context;
    /**
     * These hold the latest logs and details subscriptions. Each is cleared only if it still
     * refers to the request that just finished, so a newer request's handle is kept.
     */
    private Disposable logsDisposable;
    private Disposable detailDisposable;

    public SceneLogsRepositoryImpl(Context context) {
        this.context = context;
    }

    @Override
    @SuppressLint("CheckResult")
    public void getSceneLogs(final long homeId, final long startTime, final long endTime, int size,
                              String lastId, long lastRecordTime, final GetSceneLogsCallback getSceneLogsCallback) {
        Observable.create(new ObservableOnSubscribe<SceneLogResBean>() {
            public void subscribe(final ObservableEmitter<SceneLogResBean> emmiter) throws Exception {
                // The SDK call runs in the subscribe block, on an io thread because of
                // subscribeOn, and the paging arguments size, lastId and lastRecordTime are passed
                // through unchanged.
                TuyaHomeSdk.getSceneManagerInstance().getSceneLogs(homeId, startTime, endTime, size, lastId,
                        lastRecordTime, new ITuyaResultCallback<SceneLogResBean>() {
                    @Override
                    public void onSuccess(SceneLogResBean result) {
                        emmiter.onNext(result);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        // The SDK's error code and message are not forwarded, and the callback's
                        // onError takes no arguments.
                        emmiter.onError(new Throwable());
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SceneLogResBean>() {
                    private Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                        logsDisposable = d;
                    }

                    @Override
                    public void onNext(SceneLogResBean sceneLogResBean) {
                        // The emitter never calls onComplete, so the first value disposes the
                        // subscription here, and any later emission is dropped.
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                            if (logsDisposable == disposable) {
                                logsDisposable = null;
                            }
                        }
                        if (getSceneLogsCallback != null) {
                            // Conversion needs a non-null response bean, because convertSceneLogs
                            // calls getDatas on it.
                            List<SceneLog> sceneLogs = SceneLogConverter.convertSceneLogs(sceneLogResBean);
                            getSceneLogsCallback.onSuccess(sceneLogs);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error releases the subscription in the same way before the callback
                        // is told.
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                            if (logsDisposable == disposable) {
                                logsDisposable = null;
                            }
                        }
                        if (getSceneLogsCallback != null) {
                            getSceneLogsCallback.onError();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    @SuppressLint("CheckResult")
    public void getSceneLogDetails(long homeId, String eventId, long startTime, long endTime, int type,
                                   GetSceneLogDetailsCallback getSceneLogDetailsCallback) {
        // These final copies let the anonymous classes below capture the arguments.
        final long homeId1 = homeId;
        final String eventId1 = eventId;
        final long startTime1 = startTime;
        final long endTime1 = endTime;
        final int type1 = type;
        Observable.create(new ObservableOnSubscribe<ArrayList<SceneLogDetailBean>>() {
            public void subscribe(final ObservableEmitter<ArrayList<SceneLogDetailBean>> emmiter) throws Exception {
                TuyaHomeSdk.getSceneManagerInstance().getSceneLogDetail(homeId1, eventId1, startTime1, endTime1,
                        type1, new ITuyaResultCallback<ArrayList<SceneLogDetailBean>>() {
                    @Override
                    public void onSuccess(ArrayList<SceneLogDetailBean> result) {
                        emmiter.onNext(result);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        // Only the message is kept in the Throwable, and it never reaches the
                        // callback.
                        emmiter.onError(new Throwable(errorMessage));
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<SceneLogDetailBean>>() {
                    private Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                        detailDisposable = d;
                    }

                    @Override
                    public void onNext(ArrayList<SceneLogDetailBean> sceneLogDetailBeans) {
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                            if (detailDisposable == disposable) {
                                detailDisposable = null;
                            }
                        }
                        if (getSceneLogDetailsCallback != null) {
                            List<SceneLogDetail> sceneLogDetails = SceneLogConverter.convertSceneLogDetails(sceneLogDetailBeans);
                            // The callback runs before the details are cached, and both happen on
                            // the main thread, so the cache is written before any later tap
                            // handled on that thread can read it.
                            getSceneLogDetailsCallback.onSuccess(sceneLogDetails);

                            if (sceneLogDetailBeans != null && sceneLogDetailBeans.size() > 0) {
                                for (SceneLogDetailBean sceneLogDetailBean : sceneLogDetailBeans) {
                                    List<SceneLogDetailBean.Detail> detail = sceneLogDetailBean.getDetail();
                                    String actionId = sceneLogDetailBean.getActionId();
                                    // Each action's nested detail list is stored as a JSON string
                                    // under its action id and overwrites any earlier value, so two
                                    // beans with the same action id leave only the second one
                                    // stored.
                                    String detailStr = JSON.toJSONString(detail);
                                    // A new helper is created for each bean, but all of them use
                                    // the SCENE_LOG name and so write to one store.
                                    SecuritySharePreferencesUtil securitySharePreferencesUtil = new SecuritySharePreferencesUtil(context, "SCENE_LOG");
                                    securitySharePreferencesUtil.putStringValue(actionId, detailStr);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                            if (detailDisposable == disposable) {
                                detailDisposable = null;
                            }
                        }
                        if (getSceneLogDetailsCallback != null) {
                            getSceneLogDetailsCallback.onError();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Runs synchronously on the caller's thread and always reports success, with an empty list
     * when the parsed list is null or empty.
     */
    @Override
    public void getSceneExceptionDetail(String actionId, GetSceneExceptionDetailCallback getSceneExceptionDetailCallback) {
        SecuritySharePreferencesUtil securitySharePreferencesUtil = new SecuritySharePreferencesUtil(context, "SCENE_LOG");
        String detailStr = securitySharePreferencesUtil.getStringValue(actionId, "");
        // The JSON written by getSceneLogDetails is parsed back into SDK detail beans before
        // conversion.
        List<SceneLogDetailBean.Detail> sceneLogDetailList = JSON.parseArray(detailStr, SceneLogDetailBean.Detail.class);
        List<ExecExceptionDetail> execExceptionDetails = SceneLogConverter.convertExecExceptionDetails(sceneLogDetailList);
        if (getSceneExceptionDetailCallback != null) {
            getSceneExceptionDetailCallback.onSuccess(execExceptionDetails);
        }
    }
}
