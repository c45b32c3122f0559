package com.brabelia.installer.log.impl;

/**
 * The writer LogUtil hands out for log files: a LogWriterImpl whose file is opened by
 * LogUtil.createLogFileWriter (messages go to System.out while no file name is given).
 */
public class LogFileWriter extends LogWriterImpl {
}
