package ec.com.smx.stp.commons.factory;

import ec.com.smx.stp.commons.util.LogSTP;

import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SchedulerFactory;
import org.quartz.impl.StdSchedulerFactory;

public class STPSchedulerFactory {

	private static Scheduler scheduler;
	
	static {
		// The scheduler is obtained once, at class initialization. If Quartz fails, the error is
		// logged as an error and getScheduler returns null.
		runScheduler();
	}

	private static void runScheduler() {
		SchedulerFactory schedulerFactory = new StdSchedulerFactory();

		try {
			scheduler = schedulerFactory.getScheduler();
		} catch (SchedulerException e) {
			LogSTP.getLogger().error("Error", e);
		}
	}
	
	public static Scheduler getScheduler(){
		return scheduler;
	}
}
