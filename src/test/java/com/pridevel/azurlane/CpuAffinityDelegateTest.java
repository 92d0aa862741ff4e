/*
 * Checks that CpuAffinityDelegate.bindToCpu pins only the thread that calls it, by reading the
 * kernel's per-thread allowed-CPU list inside a worker thread and again in the test thread
 * afterwards.
 */
package com.pridevel.azurlane;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CpuAffinityDelegateTest {

	/**
	 * Returns the list field, such as "0-7", from /proc/thread-self/status, so it needs a Linux
	 * host.
	 */
	private static String allowedCpus() throws Exception {
		return Files.readAllLines(Paths.get("/proc/thread-self/status")).stream()
				.filter(line -> line.startsWith("Cpus_allowed_list:")).findFirst().get().split("\\s+")[1];
	}

	@Test
	public void bindToCpuPinsOnlyTheCallingThread() throws Exception {
		String before = allowedCpus();
		// A one-slot array lets the lambda hand its reading back, and join makes it visible here.
		String[] pinned = new String[1];
		Thread thread = new Thread(() -> {
			CpuAffinityDelegate.bindToCpu(0);
			try {
				pinned[0] = allowedCpus();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		thread.start();
		thread.join();

		assertEquals("0", pinned[0]);
		assertEquals(before, allowedCpus());
	}
}
