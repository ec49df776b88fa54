/*
 * Tests how VectorClockManager keeps VectorClockDistributedList objects with the same id in step
 * across two MessageServers in one JVM, using await and startAll from MessageServerTest. The first
 * test checks that changes flow both ways and that B counts two ticks from A. It then checks that
 * once B sends the list's id as a message, A drops its entry for "test" and B no longer receives
 * A's changes. The second test checks copy on a lone list. The third calls listenMessage directly
 * to show that a received list that was garbage collected is replaced by the next one received.
 */
package com.zenvonor.x3.shared.comm.distributed.util;

import static com.zenvonor.x3.shared.internal.comm.distributed.MessageServerTest.await;
import static com.zenvonor.x3.shared.internal.comm.distributed.MessageServerTest.startAll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zenvonor.x3.shared.internal.comm.distributed.CMessage;
import com.zenvonor.x3.shared.internal.comm.distributed.ClusterNode;
import com.zenvonor.x3.shared.internal.comm.distributed.MessageServer;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import org.junit.Test;

public class VectorClockManagerTest {

	@Test
	public void twoNodesShareTheirListUntilItsIdIsReceived() throws Exception {
		MessageServer serverA = new MessageServer("lists");
		MessageServer serverB = new MessageServer("lists");
		final VectorClockDistributedList<String> listA = new VectorClockDistributedList<String>("test");
		final VectorClockDistributedList<String> listB = new VectorClockDistributedList<String>("test");
		// as CTestChat2 joins them: the singleton on one node, the constructor on the other
		final VectorClockManager managerA = VectorClockManager.getVectorClockManager(serverA);
		final VectorClockManager managerB = new VectorClockManager(serverB);
		managerA.addObject(listA);
		managerB.addObject(listB);
		managerA.start();
		managerB.start();
		try {
			// startAll returns only when each server lists both nodes, so the first add has a peer
			// to reach.
			startAll(serverA, serverB);
			listA.add("apple");
			await(() -> listB.equals(Arrays.asList("apple")));
			// what A adds next is not undone by the copy of apple that B received
			listA.add("plum");
			await(() -> listB.equals(Arrays.asList("apple", "plum")));
			// The pause lets any late update reach A, which must still hold apple and plum.
			Thread.sleep(1500);
			assertEquals(Arrays.asList("apple", "plum"), listA);
			// A change made on B must reach A, so updates flow in both directions.
			listB.set(0, "pear");
			await(() -> listA.equals(Arrays.asList("pear", "plum")));
			// A sent apple, then apple and plum
			assertEquals(Integer.valueOf(2), managerB.listVector.get("test").getVectorTick().get(serverA.getClusterNode()));

			// B's manager sends the list id "test" as a message, and the await below expects A to
			// remove its entry for it.
			serverB.sendMessage(new CMessage(managerB, "test"));
			await(() -> managerA.listVector.get("test") == null);
			// With A's entry gone, B must still hold pear and plum after the pause, so kiwi is not
			// received.
			listA.add("kiwi");
			Thread.sleep(2500);
			assertEquals(Arrays.asList("pear", "plum"), listB);
		} finally {
			serverA.stopServer();
			serverB.stopServer();
		}
	}

	@Test
	public void copyReplacesTheContentAndIgnoresAnotherKind() {
		VectorClockDistributedList<String> list = new VectorClockDistributedList<String>("test");
		list.add("old");
		VectorClockDistributedList<String> other = new VectorClockDistributedList<String>("test");
		other.add("a");
		other.add("b");
		list.copy(other);
		assertEquals(Arrays.asList("a", "b"), list);
		// Copying a list onto itself, or from an Identifiable that is not such a list even with
		// the same id, leaves the content unchanged.
		list.copy(list);
		assertEquals(Arrays.asList("a", "b"), list);
		list.copy(new Identifiable() {
			private static final long serialVersionUID = 1L;

			public String getId() {
				return "test";
			}

			public void copy(Identifiable aObjectToCopy) {
			}
		});
		assertEquals(Arrays.asList("a", "b"), list);
	}

	@Test
	public void aReceivedListThatWasCollectedTakesTheNextUpdate() throws Exception {
		// The server is never started, and a hand-built ClusterNode serves as the sender of each
		// listenMessage call.
		VectorClockManager manager = new VectorClockManager(new MessageServer("unstarted"));
		ClusterNode sender = new ClusterNode();
		sender.setIp("sender");
		VectorClockDistributedList<String> first = new VectorClockDistributedList<String>("received");
		first.add("a");
		manager.listenMessage(first, sender);
		// Once first is dropped, the test expects this reference to clear, which requires the
		// manager to hold the received list only weakly.
		final WeakReference<Identifiable> weak = manager.listVector.get("received").getObject();
		first = null;
		// System.gc is only a request, so it is repeated on each poll until the reference clears
		// or 20 seconds pass.
		await(() -> {
			System.gc();
			return weak.get() == null;
		});
		VectorClockDistributedList<String> second = new VectorClockDistributedList<String>("received");
		second.add("b");
		// After the old object is collected, the next list with the same id must become the
		// manager's object for "received".
		manager.listenMessage(second, sender);
		assertEquals(Arrays.asList("b"), manager.listVector.get("received").getObject().get());
	}
}
