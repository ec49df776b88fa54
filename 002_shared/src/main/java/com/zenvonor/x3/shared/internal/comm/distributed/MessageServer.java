package com.zenvonor.x3.shared.internal.comm.distributed;

import com.zenvonor.x3.shared.comm.distributed.IClusterNode;
import com.zenvonor.x3.shared.comm.distributed.IListener;
import com.zenvonor.x3.shared.comm.distributed.IMessage;
import com.zenvonor.x3.shared.comm.distributed.IMessageService;
import com.zenvonor.x3.shared.comm.distributed.ISender;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jgroups.ChannelClosedException;
import org.jgroups.ChannelNotConnectedException;
import org.jgroups.JChannel;
import org.jgroups.Message;
import org.jgroups.ReceiverAdapter;

public class MessageServer extends ReceiverAdapter implements Runnable, IMessageService, IListener, ISender {
	/**
	 * communication channel.
	 */
	JChannel channel;
	/***
	 * le nom du cluster
	 */
	private final String clusterName;
	/**
	 * list des clients a l'ecoute du server
	 */
	Map<String, IClusterNode> listClusterNode;

	/**
	 * liste des listeners enregistrer.
	 */
	List<IListener> listListenerException;
	/**
	 * liste des listeners enregistrer.
	 */
	List<IListener> listListenerMessage;

	/**
	 * machine courante
	 */
	private IClusterNode currentNode;

	/**
	 * emplacement des messages à traiter
	 */
	Stack<IMessage> stackMessage;

	/**
	 * faux si on stoppe le server.
	 */
	private boolean state = true;

	/**
	 * lance le serveur enrjoué.
	 */
	Thread thread;
	/**
	 * type du dernier message recu de chaque noeud
	 */
	private Map<String, String> typeReceived = new Hashtable<String, String>();
	/**
	 * type evoyer
	 */
	private String typeSend;

	/**
	 * simple constructor
	 * 
	 * @param aClusterName
	 *            c'est le nom du cluster.
	 */
	public MessageServer(final String aClusterName) {
		stackMessage = new Stack<IMessage>();
		this.clusterName = aClusterName;
		listListenerMessage = new CopyOnWriteArrayList<IListener>();
		listListenerException = new ArrayList<IListener>();
		listClusterNode = new Hashtable<String, IClusterNode>();
		thread = new Thread(this);
	}

	/**
	 * @param aListener
	 */
	public void addExceptionListener(final IListener aListener) {
		listListenerException.add(aListener);
	}

	/**
	 * @param aListener
	 */
	public void addMessageListener(final IListener aListener) {
		this.listListenerMessage.add(aListener);
	}

	/**
	 * the calls of messages. It contains the setup of the channel and the various call to the module llisteners.
	 */
	private void eventLoop() {
		addMessageListener(this);
		sendAskIdentity();
		while (getContinue()) {
			try {
				synchronized (stackMessage) {
					if (stackMessage.isEmpty() && getContinue()) {
						stackMessage.wait();
					}
					while (!stackMessage.isEmpty()) {
						IMessage wMess = stackMessage.remove(0);
						executeSendMessage(wMess);
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		sendOutIdentity();
	}

	/**
	 * envoie le type du message si il a changé, puis le message.
	 * 
	 * @param aMess
	 */
	private void executeSendMessage(final IMessage aMess) {
		try {
			Message msgType = null;
			String type = aMess.getSender().getApplicationId();
			if (typeSend == null || !typeSend.endsWith(":" + type)) {
				typeSend = getProtoType(type);
				msgType = new Message(null, null, typeSend);
			}
			Message msg = new Message(null, null, aMess.getValue());
			if (msgType != null) {
				channel.send(msgType);
			}
			channel.send(msg);

		} catch (ChannelNotConnectedException e) {
			e.printStackTrace();
			listenException(e, getClusterNode());
		} catch (ChannelClosedException e) {
			e.printStackTrace();
			listenException(e, getClusterNode());
		}
	}

	/**
	 * le iderntifiant de l'application
	 */
	public String getApplicationId() {
		return IMessageService.class.getName();
	}

	/**
	 * @return vrai tant que le server n'est pas stoppé.
	 */
	private boolean getContinue() {
		return state;
	}

	/**
	 * @return the listClusterNode
	 */
	public Collection<IClusterNode> getListClusterNode() {
		Collection<IClusterNode> wListCNWithMe = new ArrayList<IClusterNode>();
		wListCNWithMe.addAll(listClusterNode.values());
		wListCNWithMe.add(getClusterNode());
		return wListCNWithMe;
	}

	/**
	 * @param aAppName
	 * @return
	 */
	private String getProtoType(String aAppName) {
		return "DistributedType+:" + aAppName;
	}

	/**
	 * Iniatilisation of the server.
	 * 
	 * @throws Exception
	 */
	public void launchServer() throws Exception {
		channel = new JChannel();
		channel.setReceiver(this);
		channel.connect(clusterName);
		channel.getState(null, 10000);
		eventLoop();
		// laisse aux autres noeuds le temps de recevoir la notice de sortie avant de quitter le cluster
		Thread.sleep(1000);
		channel.close();
	}

	/**
	 * transmet l'exception aux listeners d'exception.
	 */
	public void listenException(Throwable aMessage, IClusterNode aSender) {
		for (IListener item : listListenerException) {
			item.listenException(aMessage, aSender);
		}
	}

	/**
	 * @param aMessage
	 */
	public void listenMessage(Object aMessage, IClusterNode aSender) {
		if (aMessage instanceof String) {
			if (((String) aMessage).endsWith(":out")) {
				String[] elements = ((String) aMessage).split(":");
				if (elements.length != 0) {
					String ip = elements[0];
					listClusterNode.remove(ip);
				}
			} else {
				String[] elements = ((String) aMessage).split(":");
				if (elements.length != 0) {
					String ip = elements[0];
					if (listClusterNode.get(ip) == null) {
						ClusterNode node = new ClusterNode();
						node.setIp(ip);
						node.setClusterNode(elements[1]);
						listClusterNode.put(ip, node);
					}
				}
				if (((String) aMessage).endsWith(":ask")) {
					sendIdentity();
				}
			}
		}
	}

	/**
	 * Reception console.
	 * 
	 * @param msg
	 */
	public void receive(Message msg) {
		if (!msg.getSrc().equals(channel.getAddress())) {
			Object wSerObj = msg.getObject();
			if (wSerObj instanceof String && ((String) wSerObj).startsWith("DistributedType")) {
				typeReceived.put(msg.getSrc().toString(), ((String) wSerObj).substring(((String) wSerObj).indexOf(":") +1));
			} else if (wSerObj instanceof SerializedMessage) {
				SerializedMessage wObj = (SerializedMessage) wSerObj;
				if (listListenerMessage.size() != 0) {
					final Iterator<IListener> iter = listListenerMessage.iterator();
					while (iter.hasNext()) {
						IListener item = iter.next();
						if (item.getApplicationId().equals(typeReceived.get(msg.getSrc().toString()))&& (wObj.getClusterNodeDest().equals(channel.getAddress().toString())|| wObj.getClusterNodeDest().equals("all"))) {
								IClusterNode wNode = listClusterNode.get(msg.getSrc().toString());
								item.listenMessage(wObj.getSerialisedObject(), wNode);
						}
					}
				}
			}
		}
	}

	/**
	 * lance le server.
	 */
	public void run() {
		try {
			launchServer();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Mechanism of ask.
	 */
	protected void sendAskIdentity() {
		typeSend = null;
		IMessage wMess = new CMessage(this, channel.getAddress().toString() + ":" + clusterName + ":ask");
		executeSendMessage(wMess);
	}

	/**
	 * on retourne dans le meme channel l'identite du cluster.
	 */
	protected void sendIdentity() {
		typeSend = null;
		executeSendMessage(new CMessage(this, channel.getAddress().toString() + ":" + clusterName));
	}

	/**
	 * @param aMessage
	 */
	public void sendMessage(Collection<IMessage> aMessage) {
		synchronized (stackMessage) {
			Iterator<IMessage> iter = aMessage.iterator();
			while (iter.hasNext()) {
				IMessage item = iter.next();
				stackMessage.push(item);
			}
			stackMessage.notify();
		}

	}

	/**
	 * @param aMessage
	 */
	public void sendMessage(IMessage aMessage) {
		synchronized (stackMessage) {
			stackMessage.push(aMessage);
			stackMessage.notify();
		}
	}

	public void sendMessage(IMessage aMessage, IClusterNode aDestNode) {
		aMessage.setDestination(aDestNode.getIp());
		sendMessage(aMessage);
	}

	/**
	 * envoi un message pour notifier de sa sortie.
	 */
	protected void sendOutIdentity() {
		typeSend = null;
		executeSendMessage(new CMessage(this, channel.getAddress().toString() + ":" + clusterName + ":out"));
	}

	/**
	 * allias de l'activation du server
	 */
	public void start() {
		thread.start();		
	}

	/**
	 * arrete la boucle du server
	 */
	public void stopServer() {
		synchronized (stackMessage) {
			state = false;
			stackMessage.notify();
		}
	}

	/**
	 * @return ce noeud, null tant que le channel n'est pas connecté
	 */
	@Override
	public IClusterNode getClusterNode() {
		if (currentNode == null && channel != null && channel.getAddress() != null) {
			currentNode = new ClusterNode();
			String address = channel.getAddress().toString();
			currentNode.setClusterNode(clusterName);
			currentNode.setIp(address);
		}
		return currentNode;
	}

	@Override
	public IClusterNode getClusterNode(String aIp) {
		IClusterNode wMe = getClusterNode();
		if (wMe != null && wMe.getIp().equals(aIp)) {
			return wMe;
		}
		return listClusterNode.get(aIp);
	}
}
