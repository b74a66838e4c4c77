/*
 * Runs MicroThumbnailTask instances one at a time, in the order given. A task starts at once only
 * when none is running, others wait, and onTaskFinished starts the oldest waiting one.
 * PictureStripView.loadStrip clears pendingTasks and cancels activeTasks directly while holding
 * the same pendingTasks monitor.
 */
package com.symerel.millionmoments.scene;

import java.util.LinkedList;

/**
 * マイクロサムネイルキュー
 */
public final class MicroThumbnailQueue {

    /** 待機タスク上限 */
    private int maxConcurrent;

    /** 実行中カウント */
    int runningCount;

    /** 待機中タスク */
    LinkedList<MicroThumbnailTask> pendingTasks;

    /** 実行中タスク */
    LinkedList<MicroThumbnailTask> activeTasks;

    /**
     * コンストラクタ
     */
    public MicroThumbnailQueue() {
        // The waiting list can reach 10001 entries before the oldest is dropped, so a whole
        // strip's requests keep their order; PictureStripView places each thumbnail by arrival
        // count, so this order fixes its slot.
        this.maxConcurrent = 10000;
        this.runningCount = 0;
        this.pendingTasks = new LinkedList<MicroThumbnailTask>();
        this.activeTasks = new LinkedList<MicroThumbnailTask>();
    }

    /**
     * タスク開始
     * @param task タスク
     */
    private void startTask(MicroThumbnailTask task) {
        this.runningCount++;

        task.setQueue(this);

        task.execute();

        this.activeTasks.add(task);
    }

    /**
     * タスク実行
     * @param task タスク
     */
    public void enqueue(MicroThumbnailTask task) {
        synchronized (this.pendingTasks) {
            if (runningCount <= 0) {
                this.startTask(task);
            } else {
                if (this.maxConcurrent < this.pendingTasks.size()) {
                    this.pendingTasks.poll();
                }
                this.pendingTasks.add(task);
            }
        }
    }

    /**
     * タスク完了
     * @param task タスク
     */
    public void onTaskFinished(MicroThumbnailTask task) {
        synchronized (this.pendingTasks) {
            this.activeTasks.remove(task);
            this.runningCount--;
            if (0 != this.pendingTasks.size()) {
                this.startTask(this.pendingTasks.poll());
            }
        }
    }

}
