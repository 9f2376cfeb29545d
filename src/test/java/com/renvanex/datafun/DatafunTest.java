/*
 * Robolectric tests for the Datafun collection library against a Collector test server: events are
 * stored, uploaded and deleted; the device report goes out once per install; events disabled by
 * config are dropped; the device id persists in encoded form; session records pack to their
 * computed size; refused uploads keep events. setUp points DatafunConfig.URL_HOST at the collector
 * and resets static state, and tearDown resets it again. Outcomes are read from captured output
 * and logs through Sandbox, and waits poll a condition through Sandbox.await.
 */
package com.renvanex.datafun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.renvanex.base.c.EventRecord;
import com.renvanex.base.c.PackWriter;
import com.renvanex.base.c.Packable;
import com.renvanex.base.c.PageRecord;
import com.renvanex.base.c.SessionInfo;
import com.renvanex.datafun.entry.CollectDatabase;
import com.renvanex.datafun.entry.CollectInfoManager;
import com.renvanex.datafun.entry.DatafunConfig;
import com.renvanex.datafun.entry.DeviceIdSupport;
import com.renvanex.datafun.protocol.entity.EventInfo;
import com.renvanex.datafun.util.ResourceUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;
import org.msgpack.value.ArrayValue;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Collector;
import testsupport.Sandbox;

@RunWith(RobolectricTestRunner.class)
public class DatafunTest {
	private Application app;
	private Collector collector;

	@Before
	public void setUp() throws Exception {
		Sandbox.captureOut();
		app = RuntimeEnvironment.getApplication();
		collector = new Collector();
		// Set before restart and any init, so every request in the test reaches this collector.
		DatafunConfig.URL_HOST = collector.url();
		restart();
	}

	@After
	public void tearDown() {
		// Resets the statics again so state left by this test does not carry into the next one.
		restart();
		collector.stop();
		Sandbox.restoreOut();
	}

	/** The state a fresh process starts from; the app's files and preferences stay. */
	private void restart() {
		// Releasing the manager and the device id helper, then clearing the named static fields,
		// lets Datafun.init run as if the process had just started.
		CollectInfoManager.release();
		Sandbox.clear("com.renvanex.datafun.entry.CollectInfoManager", "cache");
		DeviceIdSupport.release();
		Sandbox.clear("com.renvanex.datafun.Datafun", "inited", "instance");
	}

	/**
	 * Reads up to 50 stored events straight from the database and returns their ids, showing what
	 * is still kept locally.
	 */
	private List<String> storedEvents() {
		List<String> eids = new ArrayList<String>();
		for (EventInfo e : new CollectDatabase(app).selectEvents(50)) eids.add(e.eid);
		return eids;
	}

	private void await(String what, Callable<Boolean> condition) {
		Sandbox.await(what, condition);
	}

	/**
	 * Splitting on the marker yields one more piece than there are markers; with a line break
	 * after each marker, two requests give three pieces, so one is subtracted.
	 */
	private int configRequests() {
		return Sandbox.out().split("collector: config request").length - 1;
	}

	@Test
	public void eventsAreStoredUploadedAndDeleted() {
		// Called before init; the first uploaded event is expected to be level, so this call must
		// not be the one that arrives.
		Datafun.onEvent("early", "ext");
		Datafun.init(app);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("lv", 3);
		map.put("hero", "knight");
		// The null value must survive: the packed map is expected to hold friend as null.
		map.put("friend", null);
		Datafun.onEvent("level", "ext", map);
		await("the upload", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return collector.events.size() == 1;
			}
		});
		// Each event arrives as an array: index 1 holds the name, 2 the label and 3 the parameter
		// map.
		ArrayValue event = collector.events.get(0);
		assertEquals("level", event.get(1).asStringValue().asString());
		assertEquals("ext", event.get(2).asStringValue().asString());
		// Only the length is compared because HashMap gives no fixed key order; the contains
		// checks then pin each entry.
		assertEquals("{\"lv\":3,\"hero\":\"knight\",\"friend\":null}".length(), event.get(3).toJson().length());
		assertTrue(event.get(3).toJson().contains("\"lv\":3") && event.get(3).toJson().contains("\"hero\":\"knight\""));
		assertTrue(event.get(3).toJson().contains("\"friend\":null"));
		// The stored copy is expected to be deleted once the collector accepts it, leaving the
		// database empty.
		await("the delete", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return storedEvents().isEmpty();
			}
		});
	}

	@Test
	public void theDeviceReportIsSentOncePerInstallAndRetriedAfterAFailure() {
		// The first run is refused with 503, so the device report fails and has to be sent again
		// later.
		collector.refuseCode = 503;
		Datafun.init(app);
		await("the refusal", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Sandbox.log("DatafunEntry").contains("report device detail failure 503");
			}
		});
		// With refusals off, each init in the loop should add one counted config request, so the
		// expected counts read 1 then 2.
		collector.refuseCode = 0;
		for (int init = 1; init <= 2; init++) {
			restart();
			Datafun.init(app);
			final int expected = init;
			await("the config request and the device report's answer", new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return configRequests() == expected && Sandbox.log("DatafunEntry").contains("report device detail success");
				}
			});
		}
		// One report arrived across both successful inits, so once accepted it is not sent again.
		assertEquals(1, collector.deviceReports.size());
		assertEquals(26, collector.deviceReports.get(0).size());
	}

	@Test
	public void eventsThatTheConfigDisablesAreDroppedAndTheConfigIsKept() {
		// The collector's config names bad and worse as disabled, separated by a comma.
		collector.disabledEvents = "bad,worse";
		Datafun.init(app);
		await("the config", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Sandbox.log("DatafunEntry").contains("request config success");
			}
		});
		// bad is dropped before upload, so good is the only event the collector receives.
		Datafun.onEvent("bad");
		Datafun.onEvent("good");
		await("the upload", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return collector.events.size() == 1;
			}
		});
		assertEquals("good", collector.events.get(0).get(1).asStringValue().asString());
		await("the delete", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return storedEvents().isEmpty();
			}
		});

		// After restart the collector refuses every request, so the disabled list must come from
		// the config kept from the first run: worse is dropped and only fine stays stored.
		restart();
		collector.refuseCode = 503;
		Datafun.init(app);
		Datafun.onEvent("worse");
		Datafun.onEvent("fine");
		await("the stored event", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !storedEvents().isEmpty();
			}
		});
		assertEquals(Arrays.asList("fine"), storedEvents());
	}

	@Test
	public void theDeviceIdStaysAndIsStoredEncoded() {
		Datafun.init(app);
		// Read after the first init and compared again after a restart.
		String mid = DeviceIdSupport.getDeviceId(app);
		restart();
		Datafun.init(app);
		assertEquals(mid, DeviceIdSupport.getDeviceId(app));

		// Writes the id to the device file; the stored text must not contain the id in plain form,
		// yet read must recover it.
		DeviceIdSupport.write(app);
		String stored = ResourceUtil.readStringData(app, "device");
		assertFalse(stored.contains(mid));
		assertEquals(mid, DeviceIdSupport.read(app));
	}

	/**
	 * Builds records through their public rowId, name and time fields, so PageRecord and
	 * EventRecord share one helper; rowId 3 gives name n3 and time 1700000000003.
	 */
	private static <T extends Packable> List<Packable> records(Class<T> type, long... rowIds) throws Exception {
		List<Packable> list = new ArrayList<Packable>();
		for (long rowId : rowIds) {
			T record = type.newInstance();
			type.getField("rowId").setLong(record, rowId);
			type.getField("name").set(record, "n" + rowId);
			type.getField("time").setLong(record, 1700000000000L + rowId);
			list.add(record);
		}
		return list;
	}

	@Test
	public void aSessionPacksToItsComputedSize() throws Exception {
		SessionInfo session = new SessionInfo();
		session.sessionId = "session-0123456789-0123456789-0123456789";
		session.startTime = 1700000000000L;
		// The values span several MessagePack integer sizes: startTime needs eight payload bytes,
		// 70000 four, -200 two, and 200 one, so computeSize must choose each correctly.
		session.endTime = 70000;
		session.appState = -200;
		session.type = 200;
		// rowId -1 is included; the id strings built below leave it out, 3,-1,7 giving 3,7.
		session.pageEvents = records(PageRecord.class, 3, -1, 7);
		session.events = records(EventRecord.class, 3, -1, 7);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PackWriter writer = new PackWriter(out);
		session.write(writer);
		writer.flush();
		// computeSize must equal the bytes actually written.
		assertEquals(session.computeSize(), out.size());

		MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(out.toByteArray());
		ArrayValue packed = unpacker.unpackValue().asArrayValue();
		// The session packs as a seven-element array: id at 0, appState at 2, a list of three
		// records at 4 and type at 6.
		assertEquals(7, packed.size());
		assertEquals(session.sessionId, packed.get(0).asStringValue().asString());
		assertEquals(-200, packed.get(2).asIntegerValue().toInt());
		assertEquals(3, packed.get(4).asArrayValue().size());
		assertEquals(200, packed.get(6).asIntegerValue().toInt());

		session.buildPageIds();
		session.buildEventIds();
		assertEquals("3,7", session.pageIds);
		assertEquals("3,7", session.eventIds);
		// With pageEvents null the id string is empty and the size is computed again without that
		// list.
		session.pageEvents = null;
		session.buildPageIds();
		assertEquals("", session.pageIds);
		int withoutPages = session.computeSize();
		// The same writer is reused after the stream is reset.
		out.reset();
		session.write(writer);
		writer.flush();
		assertEquals(withoutPages, out.size());

		// from 16 records a list's header takes three bytes
		session.pageEvents = records(PageRecord.class, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19);
		out.reset();
		session.write(writer);
		writer.flush();
		// This check differs from the first only in the longer list header for twenty records.
		assertEquals(session.computeSize(), out.size());
	}

	@Test
	public void anErrorAnswerReachesOnFailureAndTheEventsStay() {
		// a week-old event is purged when the database is opened
		EventInfo overdue = new EventInfo();
		overdue.eid = "overdue";
		// Eight days back: 8 × 24 × 3600 × 1000 = 691,200,000 ms, more than a week, so only kept
		// is expected to remain.
		overdue.time = System.currentTimeMillis() - 8 * 24 * 3600 * 1000L;
		new CollectDatabase(app).insert(overdue);
		collector.refuseCode = 503;
		Datafun.init(app);
		Datafun.onEvent("kept");
		await("the refused upload", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Sandbox.log("DatafunEntry").contains("report events failure");
			}
		});
		// The collector's code and message reach the Datafun log on failure.
		assertTrue(Sandbox.log("Datafun").contains("report data fail, code = 503, msg = refused"));
		// The refused event stays stored for a later upload, and the overdue one is gone.
		assertEquals(Arrays.asList("kept"), storedEvents());
		assertNotEquals(0, collector.refuseCode);
	}
}
