/*
 * Stand-in for the platform's ReadinStatus: the progress of one import, sent to the client as JSON
 * (state, total, count, successCount, errorCount, message, errorMessages, importFinished, importError).
 */
package com.ixvera.component.imp.status;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReadinStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	/** At most this many row messages are kept. */
	private static final int MAX_MESSAGES = 200;

	public static final String READING = "reading";
	public static final String FINISHED = "finished";
	public static final String ERROR = "error";

	private volatile String state = READING;
	private volatile int total;
	private volatile int successCount;
	private volatile int errorCount;
	private volatile String message;
	private final List<String> errorMessages = new ArrayList<String>();

	public String getState() {
		return state;
	}

	/** Data rows in the file. */
	public int getTotal() {
		return total;
	}

	/** Rows handled so far. */
	public int getCount() {
		return successCount + errorCount;
	}

	public int getSuccessCount() {
		return successCount;
	}

	/** Rows not saved (invalid or failed). */
	public int getErrorCount() {
		return errorCount;
	}

	public String getMessage() {
		return message;
	}

	/** Why rows were not saved, "第n行：...". */
	public synchronized List<String> getErrorMessages() {
		return new ArrayList<String>(errorMessages);
	}

	public boolean isImportFinished() {
		return FINISHED.equals(state);
	}

	public boolean isImportError() {
		return ERROR.equals(state);
	}

	public void startRows(int total) {
		this.total = total;
	}

	public void rowSaved() {
		successCount++;
	}

	public synchronized void rowFailed(String errorMessage) {
		errorCount++;
		if (errorMessages.size() < MAX_MESSAGES) {
			errorMessages.add(errorMessage);
		}
	}

	public void finish(String message) {
		this.message = message;
		this.state = FINISHED;
	}

	public void error(String message) {
		this.message = message;
		this.state = ERROR;
	}
}
