/*
 * Holds one static Logger, a LoggerDefault until setLogger replaces it for all later getLogger
 * callers.
 */
package com.quaridor.ImageDetail;

public final class LogManager {
	private static Logger logger = new LoggerDefault();

	public static void setLogger(Logger logger) {
		LogManager.logger = logger;
	}

	public static Logger getLogger() {
		return logger;
	}

}
