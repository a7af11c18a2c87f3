// Stand-in for RxFFmpeg (io.microshow.rxffmpeg): the subscriber of a running command. Progress
// items go to onProgress, the normal end to onFinish, a failed run to onError(message). onCancel is
// the hook for a stopped run; nothing in the app stops one, so this stand-in never calls it.
package io.microshow.rxffmpeg;

import org.reactivestreams.Subscription;

import io.reactivex.FlowableSubscriber;

public abstract class RxFFmpegSubscriber implements FlowableSubscriber<RxFFmpegProgress> {

    public abstract void onFinish();

    public abstract void onProgress(int progress, long progressTime);

    public abstract void onCancel();

    public abstract void onError(String message);

    @Override
    public void onSubscribe(Subscription s) {
        s.request(Long.MAX_VALUE);
    }

    @Override
    public void onNext(RxFFmpegProgress p) {
        onProgress(p.progress, p.progressTime);
    }

    @Override
    public void onError(Throwable t) {
        onError(t.getMessage());
    }

    @Override
    public void onComplete() {
        onFinish();
    }
}
