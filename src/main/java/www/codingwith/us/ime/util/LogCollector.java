/*
 * Lazily created singleton that holds one LogInfo record; setInfo replaces all three parts and
 * marks the collector prepared. The log directory, temp directory, upload prefix and size limit
 * are derived from the app's files directory but are only stored here.
 */
package www.codingwith.us.ime.util;

import java.util.concurrent.atomic.AtomicBoolean;

import www.codingwith.us.ime.App;

public final class LogCollector {
	private static LogCollector instance = null;
	public static LogCollector getInstance() {
		if(instance == null) {
			instance = new LogCollector();
		}
		return instance;
	}
	private String logDir;
	/**
	 * 用于上传的log的前缀
	 */
	private String uploadPrefix;
	private int maxLogSize;
	private String tempLogDir;
	private AtomicBoolean prepared;

	private LogInfo info;

	private LogCollector() {
		info = new LogInfo(this);
		logDir = App.getContext().getFilesDir() + "/log/";
		tempLogDir = logDir + "log_temp";
		uploadPrefix = "upload_";
		maxLogSize = 200*1024; //200K
		prepared = new AtomicBoolean(false); //标志log全局信息是否填充

	}

	public final void setInfo (String tag, String operateResult, String log) {
		info.reset();
		info.setHead (tag);
		info.setBody (operateResult);
		info.setTail (log);
		prepared.set(true);
	}

}
