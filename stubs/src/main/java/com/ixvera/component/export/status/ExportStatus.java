/*
 * Stand-in for the platform's ExportStatus: the progress of one export, sent to the client as JSON
 * (state, total, count, message, exportFinished, exportCanceled, exportError).
 */
package com.ixvera.component.export.status;

import java.io.Serializable;

public class ExportStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String RUNNING = "running";
	public static final String FINISHED = "finished";
	public static final String CANCELED = "canceled";
	public static final String ERROR = "error";

	private volatile String state = RUNNING;
	private volatile int total;
	private volatile int count;
	private volatile String message;

	public String getState() {
		return state;
	}

	/** Rows to export. */
	public int getTotal() {
		return total;
	}

	/** Rows written so far. */
	public int getCount() {
		return count;
	}

	public String getMessage() {
		return message;
	}

	public boolean isExportFinished() {
		return FINISHED.equals(state);
	}

	public boolean isExportCanceled() {
		return CANCELED.equals(state);
	}

	public boolean isExportError() {
		return ERROR.equals(state);
	}

	public void start(int total) {
		this.total = total;
	}

	public void addCount(int rows) {
		count += rows;
	}

	public void finish() {
		if (RUNNING.equals(state)) {
			state = FINISHED;
			message = "导出完成";
		}
	}

	/**
	 * Only a running export is canceled.
	 */
	public synchronized void cancel() {
		if (RUNNING.equals(state)) {
			state = CANCELED;
			message = "导出已取消";
		}
	}

	/**
	 * A canceled export stays canceled.
	 */
	public synchronized void error(String message) {
		if (!CANCELED.equals(state)) {
			state = ERROR;
			this.message = message;
		}
	}
}
