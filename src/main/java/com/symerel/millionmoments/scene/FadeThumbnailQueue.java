/*
 * Runs FadeThumbnailTask instances one at a time. enqueue starts a task at once only when none is
 * running and otherwise parks it. Each task calls onTaskFinished when it ends, which starts the
 * oldest parked one. runningCount, pendingTasks and activeTasks are guarded by the pendingTasks
 * monitor.
 */
package com.symerel.millionmoments.scene;

import java.util.LinkedList;

/**
 * フェードサムネイルキュー
 */
public final class FadeThumbnailQueue {

    /** 待機タスク上限 */
    private int maxConcurrent;

    /** 実行中カウント */
    int runningCount;

    /** 待機中タスク */
    LinkedList<FadeThumbnailTask> pendingTasks;

    /** 実行中タスク */
    LinkedList<FadeThumbnailTask> activeTasks;

    /**
     * コンストラクタ
     */
    public FadeThumbnailQueue() {
        this.maxConcurrent = 1;
        this.runningCount = 0;
        this.pendingTasks = new LinkedList<FadeThumbnailTask>();
        this.activeTasks = new LinkedList<FadeThumbnailTask>();
    }

    /**
     * タスク開始
     * @param task タスク
     */
    private void startTask(FadeThumbnailTask task) {
        this.runningCount++;

        task.setQueue(this);

        task.execute();

        this.activeTasks.add(task);
    }

    /**
     * タスク実行
     * @param task タスク
     */
    public void enqueue(FadeThumbnailTask task) {
        synchronized (this.pendingTasks) {
            if (runningCount <= 0) {
                this.startTask(task);
            } else {
                // With maxConcurrent 1 the waiting list holds at most two tasks: at size 2 the
                // oldest is dropped before adding, so mostly the latest requests survive a burst.
                if (this.maxConcurrent < this.pendingTasks.size()) {
                    this.pendingTasks.poll();
                }
                this.pendingTasks.add(task);
            }
        }
    }

    /**
     * タスク完了通知
     * @param task タスク
     */
    public void onTaskFinished(FadeThumbnailTask task) {
        synchronized (this.pendingTasks) {
            this.activeTasks.remove(task);
            this.runningCount--;
            if (0 != this.pendingTasks.size()) {
                this.startTask(this.pendingTasks.poll());
            }
        }
    }

}
