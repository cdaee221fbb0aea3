/*
 * Runs a staged network speed test off the main thread and reports each stage through LiveData by
 * changing and reposting one shared SpeedTestStepInfo. startSpeedTest clears the cancel flag and
 * subscribes an Observable on the IO scheduler. Its body measures delay, starts a separate thread
 * running speedTestRunable, polls its current speed, then posts the average. endSpeedTest sets the
 * volatile cancel flag and posts step 7; the worker checks the flag after each one-second pause
 * and in the polling loop, and stops without posting more steps.
 */
package com.gm.wifi.intelligence.speed.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.gm.wifi.intelligence.speed.DelayHelper;
import com.gm.wifi.intelligence.speed.SpeedTestRunable;
import com.gm.wifi.intelligence.speed.SpeedTestStepInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SpeedViewModel extends ViewModel {

    /**
     * The same instance is posted every time, so an observer holds an object whose stepType and
     * data keep changing. Several postValue calls made before the main thread runs collapse into
     * the latest value.
     */
    public SpeedTestStepInfo speedTestStepInfo = new SpeedTestStepInfo();
    public SpeedTestRunable speedTestRunable = new SpeedTestRunable();
    public MutableLiveData<SpeedTestStepInfo> speedTestStepInfoMutableLiveData = new MutableLiveData<>();
    /**
     * volatile so a write from endSpeedTest on one thread is seen by the IO-thread checks, most of
     * which run without the lock.
     */
    public volatile boolean cancel;

    public MutableLiveData<SpeedTestStepInfo> getSpeedTestStepInfoMutableLiveData() {
        return speedTestStepInfoMutableLiveData;
    }

    /**
     * cancel is set before step 7 is posted, so any later loop iteration sees it and leaves. true
     * is also passed to the runnable's cancel.
     */
    public synchronized void endSpeedTest() {
        cancel = true;
        speedTestRunable.cancel(true);
        speedTestStepInfo.setStepType(7);
        speedTestStepInfoMutableLiveData.postValue(speedTestStepInfo);
    }

    /**
     * Resets cancel and passes false to the runnable's cancel before a new run. Step -1 is set but
     * never posted, because step 2 replaces it before the first post.
     */
    public void startSpeedTest() {
        cancel = false;
        speedTestRunable.cancel(false);
        speedTestStepInfo.setStepType(-1);

        Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {

                        speedTestStepInfo.setStepType(2);
                        speedTestStepInfoMutableLiveData.postValue(speedTestStepInfo);
                        // Delay is measured synchronously on the IO thread. The value is held
                        // through the one-second pause and then posted as step 3.
                        int delay = DelayHelper.getNetDelay();

                        Thread.sleep(1000);
                        if (cancel) {
                            return;
                        }

                        speedTestStepInfo.setStepType(3);
                        speedTestStepInfo.setData(delay);
                        speedTestStepInfoMutableLiveData.postValue(speedTestStepInfo);

                        Thread.sleep(1000);
                        if (cancel) {
                            return;
                        }
                        speedTestStepInfo.setStepType(4);
                        speedTestStepInfoMutableLiveData.postValue(speedTestStepInfo);
                        // The measurement runs on its own plain Thread rather than an Rx
                        // scheduler, so the loop below can watch it with isAlive.
                        Thread speedThread = new Thread(speedTestRunable);
                        speedThread.start();

                        Thread.sleep(1000);
                        if (cancel) {
                            return;
                        }

                        // 测速线程运行期间定时上报当前速度
                        while (speedThread.isAlive() && !cancel) {
                            // The current speed is read outside the lock, then narrowed to int for
                            // the step-5 data.
                            long speed = speedTestRunable.getNetworkSpeedInfo().getSpeed();
                            // Checked again under the lock that endSpeedTest holds, so step 5
                            // cannot overwrite step 7.
                            synchronized (SpeedViewModel.this) {
                                if (cancel) {
                                    break;
                                }
                                speedTestStepInfo.setStepType(5);
                                speedTestStepInfo.setData((int) speed);
                                speedTestStepInfoMutableLiveData.postValue(speedTestStepInfo);
                            }

                            // Polls every 600 ms. For example, if the thread stays alive three
                            // seconds after the first pause, the loop makes about five step-5
                            // posts.
                            Thread.sleep(600);
                        }

                        // Reached when the thread has finished or cancel was set. This check keeps
                        // step 6 from following a cancellation.
                        if (cancel) {
                            return;
                        }

                        // Step 6 carries the runnable's average speed, cast to int, as the final
                        // result.
                        speedTestStepInfo.setStepType(6);
                        speedTestStepInfo.setData((int) speedTestRunable.getNetworkSpeedInfo().getAvgSpeed());
                        speedTestStepInfoMutableLiveData.postValue(speedTestStepInfo);
                    }
                }).subscribeOn(Schedulers.io())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onComplete() {
                    }

                    // Exceptions thrown from the body, such as an InterruptedException from
                    // Thread.sleep, end here and post no step.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Integer integer) {
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }
                });
    }
}
