/*
 * Tests MessageServer by running several nodes with the same cluster name in one JVM, each with a
 * Chat that records what it hears. server builds a node, registers its listeners and records it,
 * so stop() shuts every started node down after each test. startAll starts the nodes in turn and
 * then waits until each one lists all of them. await polls a condition with a 20-second limit, and
 * both helpers are public static so VectorClockManagerTest can reuse them. The tests cover
 * broadcast order, node lookup, sending to a single node, failed sends and a node leaving.
 */
package com.zenvonor.x3.shared.internal.comm.distributed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zenvonor.x3.shared.comm.distributed.IClusterNode;
import com.zenvonor.x3.shared.comm.distributed.IMessage;
import com.zenvonor.x3.shared.internal.comm.distributed.tester.CTestChat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.jgroups.ChannelNotConnectedException;
import org.junit.After;
import org.junit.Test;

/**
 * Nodes of one cluster in this JVM, which runs in a network namespace of its own.
 */
public class MessageServerTest {

	/** a CTestChat that remembers what it hears */
	static class Chat extends CTestChat {
		/**
		 * Message and sender are appended under the same lock, so index i in both lists belongs to
		 * the same delivery.
		 */
		final List<Object> messages = new ArrayList<Object>();
		final List<Object> senders = new ArrayList<Object>();

		@Override
		public synchronized void listenMessage(Object aMessage, IClusterNode aSender) {
			messages.add(aMessage);
			senders.add(aSender);
		}

		@Override
		public synchronized void listenException(Throwable aMessage, IClusterNode aSender) {
			messages.add(aMessage);
			senders.add(aSender);
		}

		/**
		 * Synchronized like the listeners, so the polling test thread sees the additions made on
		 * the delivering thread.
		 */
		synchronized int count() {
			return messages.size();
		}
	}

	/**
	 * Every node built through server is recorded here, so stop() shuts it down even when a test
	 * fails partway through.
	 */
	private final List<MessageServer> started = new ArrayList<MessageServer>();

	@After
	public void stop() {
		for (MessageServer item : started) {
			item.stopServer();
		}
	}

	/**
	 * waits until the condition holds, 20 seconds at the most.
	 */
	public static void await(Callable<Boolean> aCondition) throws Exception {
		// The deadline is fixed before the first check, so the time the condition itself takes
		// counts against the 20 seconds.
		long end = System.currentTimeMillis() + 20000;
		while (!aCondition.call()) {
			// This check is reached only after the condition has failed, so a condition that holds
			// on the last poll still passes.
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}

	/**
	 * starts the servers and waits until each lists them all.
	 */
	public static void startAll(final MessageServer... aServers) throws Exception {
		for (final MessageServer item : aServers) {
			item.start();
			// The next node starts only after this one has its own ClusterNode.
			await(() -> item.getClusterNode() != null);
		}
		for (final MessageServer item : aServers) {
			// Each node must list exactly as many members as were passed, so startAll(a, b, c)
			// waits for a size of three on each.
			await(() -> item.getListClusterNode().size() == aServers.length);
		}
	}

	private MessageServer server(String aCluster, Chat aChat) {
		MessageServer wServer = new MessageServer(aCluster);
		wServer.addMessageListener(aChat);
		wServer.addExceptionListener(aChat);
		started.add(wServer);
		return wServer;
	}

	@Test
	public void aLineReachesTheOtherNodeWithItsSender() throws Exception {
		final Chat chatA = new Chat();
		final Chat chatB = new Chat();
		MessageServer a = server("chat", chatA);
		MessageServer b = server("chat", chatB);
		startAll(a, b);
		a.sendMessage(new CMessage(chatA, "hello"));
		await(() -> chatB.count() == 1);
		assertEquals("hello", chatB.messages.get(0));
		// The listener is handed the sending node's own ClusterNode as the sender.
		assertEquals(a.getClusterNode(), chatB.senders.get(0));
		// lines queued together go out in their order
		a.sendMessage(Arrays.<IMessage>asList(new CMessage(chatA, "one"), new CMessage(chatA, "two")));
		await(() -> chatB.count() == 3);
		assertEquals(Arrays.asList("hello", "one", "two"), chatB.messages);
		// After the pause the sender's own Chat must still be empty, so a broadcast is not
		// delivered back to the node it came from.
		Thread.sleep(500);
		assertEquals(0, chatA.count());
	}

	@Test
	public void eachNodeKnowsItselfAndTheOther() throws Exception {
		MessageServer a = server("nodes", new Chat());
		MessageServer b = server("nodes", new Chat());
		assertNull(a.getClusterNode());
		startAll(a, b);
		IClusterNode nodeA = a.getClusterNode();
		IClusterNode nodeB = b.getClusterNode();
		// A node's ip is the string form of its channel address. getClusterNode(String) looks
		// nodes up by it, returning the local instance itself, an equal node for a peer and null
		// for an unknown ip.
		assertEquals(a.channel.getAddress().toString(), nodeA.getIp());
		assertEquals("nodes", nodeA.getClusterNode());
		assertFalse(nodeA.equals(nodeB));
		assertSame(nodeA, a.getClusterNode(nodeA.getIp()));
		assertEquals(nodeB, a.getClusterNode(nodeB.getIp()));
		assertEquals("nodes", a.getClusterNode(nodeB.getIp()).getClusterNode());
		assertNull(a.getClusterNode("nobody"));
		assertTrue(a.getListClusterNode().containsAll(Arrays.asList(nodeA, nodeB)));
		assertTrue(b.getListClusterNode().containsAll(Arrays.asList(nodeA, nodeB)));
	}

	@Test
	public void aMessageToOneNodeReachesOnlyThatNode() throws Exception {
		final Chat chatA = new Chat();
		final Chat chatB = new Chat();
		final Chat chatC = new Chat();
		MessageServer a = server("three", chatA);
		MessageServer b = server("three", chatB);
		MessageServer c = server("three", chatC);
		startAll(a, b, c);
		a.sendMessage(new CMessage(chatA, "to c"), c.getClusterNode());
		await(() -> chatC.count() == 1);
		assertEquals("to c", chatC.messages.get(0));
		assertEquals(a.getClusterNode(), chatC.senders.get(0));
		// After the pause B must still have heard nothing, so a targeted send reaches C only.
		Thread.sleep(500);
		assertEquals(0, chatB.count());
	}

	@Test
	public void aFailedSendReachesTheExceptionListeners() throws Exception {
		final Chat chat = new Chat();
		MessageServer a = server("failure", chat);
		startAll(a);
		// Disconnecting the channel makes the next send fail, and the ChannelNotConnectedException
		// must reach the Chat as exception listener, with the local node as sender.
		a.channel.disconnect();
		a.sendMessage(new CMessage(chat, "lost"));
		await(() -> chat.count() > 0);
		assertTrue(chat.messages.get(0) instanceof ChannelNotConnectedException);
		assertEquals(a.getClusterNode(), chat.senders.get(0));
	}

	@Test
	public void aStoppedNodeClosesAndLeavesTheOthersLists() throws Exception {
		final Chat chatB = new Chat();
		final Chat chatC = new Chat();
		final MessageServer a = server("leave", new Chat());
		final MessageServer b = server("leave", chatB);
		final MessageServer c = server("leave", chatC);
		startAll(a, b, c);
		// A delivery from b to c before a leaves shows that path already works.
		b.sendMessage(new CMessage(chatB, "before"));
		await(() -> chatC.count() == 1);
		a.stopServer();
		// After stopServer the server's thread must finish within the 10-second join and its
		// channel must be closed.
		a.thread.join(10000);
		assertFalse(a.thread.isAlive());
		assertFalse(a.channel.isOpen());
		// Both remaining nodes must drop a from their lists, leaving two members each.
		await(() -> b.getListClusterNode().size() == 2 && c.getListClusterNode().size() == 2);
		assertFalse(c.getListClusterNode().contains(a.getClusterNode()));
		// the notice of a does not change the type of what b sends next
		b.sendMessage(new CMessage(chatB, "after"));
		await(() -> chatC.count() == 2);
		assertEquals("after", chatC.messages.get(1));
	}
}
