/*
 * Runs MiniThumbnailTask instances one at a time with the same start-or-wait rule as the other
 * thumbnail queues. enqueue starts a task only when runningCount is zero. onTaskFinished, called
 * from the task's onPostExecute, starts the oldest waiting task.
 */
package com.symerel.millionmoments.scene;

import java.util.LinkedList;

/**
 * ミニサムネイルキュー
 */
public final class MiniThumbnailQueue {
    /** 待機タスク上限 */
    private int maxConcurrent;

    /** 実行中カウント */
    int runningCount;

    /** 待機中タスク */
    LinkedList<MiniThumbnailTask> pendingTasks;

    /** 実行中タスク */
    LinkedList<MiniThumbnailTask> activeTasks;

    /**
     * コンストラクタ
     */
    public MiniThumbnailQueue() {
        // With a limit of 1 the waiting list holds at most two tasks; at size 2 the oldest is
        // dropped before the new one is added.
        this.maxConcurrent = 1;
        this.runningCount = 0;
        this.pendingTasks = new LinkedList<MiniThumbnailTask>();
        this.activeTasks = new LinkedList<MiniThumbnailTask>();
    }

    /**
     * タスク開始
     * @param task タスク
     */
    private void startTask(MiniThumbnailTask task) {
        this.runningCount++;

        task.setQueue(this);

        task.execute();

        this.activeTasks.add(task);
    }

    /**
     * タスク実行
     * @param task タスク
     */
    public void enqueue(MiniThumbnailTask task) {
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
     * タスク完了通知
     * @param task タスク
     */
    public void onTaskFinished(MiniThumbnailTask task) {
        synchronized (this.pendingTasks) {
            this.activeTasks.remove(task);
            this.runningCount--;
            if (0 != this.pendingTasks.size()) {
                this.startTask(this.pendingTasks.poll());
            }
        }
    }

}
