/*
 * Decides, for each upstream error, whether to retry after a delay or give up, in the shape of the
 * function RxJava's retryWhen takes: a timer emission causes a resubscription and an error ends
 * retrying. Without network connectivity every error fails at once. With no backup addresses
 * configured, unknown-host, socket and HTTP errors are retried until the instance counter reaches
 * the maximum. With backup addresses, the first such error switches the shared Retrofit instance
 * to a backup server and retries once, guarded by the subscriber's retry flag.
 */
package com.talreren.network;

import com.talreren.network.config.IConfig;
import com.talreren.network.retrofit.BaseSubscriber;
import com.talreren.network.retrofit.ZARetrofit;
import com.talreren.network.utils.NetworkUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import retrofit2.HttpException;

/**
 * description : 网络异常重试处理
 * 有备份服务地址时切换至备份地址后重试一次，否则按配置次数延迟重试
 */
public class RetryWhenHandler implements Function<Observable<? extends Throwable>, Observable<?>> {

    private int mCount;
    /**
     * Delay in seconds before each retry.
     */
    private long delay;
    /**
     * Counts retries across all errors seen by this instance and is never reset.
     */
    private int counter;
    private BaseSubscriber subscriber;

    public RetryWhenHandler(BaseSubscriber subscriber) {
        // Defaults: a 3-second delay and 3 retries.
        this(subscriber, 3, 3);
    }

    /**
     * Java picks an overload by argument type, so a literal 5 sets the retry count through the int
     * overload, while 5L sets the delay here.
     */
    public RetryWhenHandler(BaseSubscriber subscriber, long delay) {
        this(subscriber, delay, 3);
    }

    public RetryWhenHandler(BaseSubscriber subscriber, int maxConnectCount) {
        this(subscriber, 3, maxConnectCount);
    }

    public RetryWhenHandler(BaseSubscriber subscriber, long delay, int maxConnectCount) {
        this.subscriber = subscriber;
        this.delay = delay;
        this.mCount = maxConnectCount;
        counter = 0;
    }

    @Override
    public Observable<?> apply(Observable<? extends Throwable> attempts) throws Exception {
        return attempts.flatMap(new Function<Throwable, Observable<?>>() {
            @Override
            public Observable<?> apply(Throwable e) {
                if (!NetworkUtils.isNetworkConnected(ZANetwork.getAppContext())) {
                    return Observable.error(e);
                }
                IConfig config = ZANetwork.getConfig();
                // A null or empty backup array selects count-based retries: with mCount 3, errors
                // one to three are retried and the fourth is passed on.
                if (config.getBackUpServerAddress() == null || config.getBackUpServerAddress().length == 0) {
                    //没有备用地址，按次数进行重试
                    if (counter < mCount && (e instanceof UnknownHostException
                            || e instanceof SocketException
                            || e instanceof HttpException)) {
                        counter++;
                        return Observable.timer(delay, TimeUnit.SECONDS);
                    }
                } else if ((e instanceof UnknownHostException
                        || e instanceof SocketException
                        || e instanceof HttpException)
                        && !subscriber.isRetry()) {
                    // The flag is set before switching, so a second failure on the same subscriber
                    // falls through to the error below.
                    subscriber.setRetry(true);
                    //有备用服务地址，切换后重试
                    ZARetrofit.getInstance().switchBackUpServer();
                    return Observable.timer(delay, TimeUnit.SECONDS);
                }
                // Reached for other exception types, exhausted retries or a retry already used.
                return Observable.error(e);
            }
        });
    }
}
