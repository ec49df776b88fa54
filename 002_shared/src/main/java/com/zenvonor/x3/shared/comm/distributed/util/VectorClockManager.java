package com.zenvonor.x3.shared.comm.distributed.util;

import com.zenvonor.x3.shared.comm.distributed.IClusterNode;
import com.zenvonor.x3.shared.comm.distributed.IListener;
import com.zenvonor.x3.shared.comm.distributed.IMessageService;
import com.zenvonor.x3.shared.comm.distributed.ISender;
import com.zenvonor.x3.shared.internal.comm.distributed.CMessage;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Map;

/**
 * This module is used to manage distributed collections. It watches the registered objects with an internal thread
 * and sends them when their version changes.
 * 
 * 
 */

public class VectorClockManager implements Runnable, ISender, IListener {
	/**
	 * Le singleton
	 */
	private static VectorClockManager manager;
	/**
	 * liste des objet identifiable associer a un nombre chronologique du nombre de transformation
	 */
	Map<String, VectorClock> listVector;

	/**
	 * obtient le singleton.
	 * 
	 * @return
	 */
	public static VectorClockManager getVectorClockManager(final IMessageService aService) {
		if (manager == null) {
			manager = new VectorClockManager(aService);
		}
		return manager;
	}

	/**
	 * le temps imparti à la verifcation
	 */
	private static int SLEEP_TEMPO = 1000;
	/**
	 * memorise la derniere version foncitonnel de l'objet
	 */
	private Map<String, String> oldVersion;
	/**
	 * Le thread qui surveille les objet
	 */
	Thread thread;
	/**
	 * communication monitor
	 */
	private IMessageService server;

	/**
	 * Constructeur
	 */
	public VectorClockManager(final IMessageService aService) {
		listVector = new Hashtable<String, VectorClock>();
		oldVersion = new Hashtable<String, String>();
		server = aService;
		server.addMessageListener(this);
		thread = new Thread(this);
		// la surveillance ne retient pas la fin du programme
		thread.setDaemon(true);
	}

	/**
	 * lance le thread
	 */
	public void start() {
		thread.start();
	}

	/**
	 * @param aId
	 * @param aObject
	 */
	public void change(final String aId, final Identifiable aObject) {
		change(aId, aObject, server.getClusterNode());
	}

	/**
	 * @param aId
	 * @param aObject
	 * @param aNode
	 */
	public void change(final String aId, final Identifiable aObject, final IClusterNode aNode) {
		VectorClock wClock = null;
		synchronized (listVector) {
			if (aObject != null) {
				if (listVector.get(aId) == null) {
					wClock = addObject(aObject, aNode);
				} else {
					wClock = updateObject(aObject, aNode);
				}
			} else {
				wClock = deleteObject(aId, aNode);
			}
			if (wClock != null) {
				wClock.incrementTick(aNode);
			}
		}
	}

	/**
	 * @param aObject
	 * @return
	 */
	public VectorClock addObject(final Identifiable aObject) {
		return addObject(aObject, server.getClusterNode());
	}

	/**
	 * @param aObject
	 * @param aNode
	 * @return
	 */
	private VectorClock addObject(final Identifiable aObject, final IClusterNode aNode) {
		final WeakReference<Identifiable> weak = new WeakReference<Identifiable>(aObject);
		VectorClock wClock = new VectorClock(weak,server);
		this.listVector.put(aObject.getId(), wClock);
		return wClock;

	}

	/**
	 * @param aObject
	 * @param aNode
	 */
	private VectorClock updateObject(final Identifiable aObject, final IClusterNode aNode) {
		VectorClock wClock = this.listVector.get(aObject.getId());
		Identifiable wObject = wClock.getObject().get();
		if (wObject == null) {
			// l'objet n'est plus retenu: le nouveau prend sa place
			wClock.setObject(new WeakReference<Identifiable>(aObject));
		} else {
			wObject.copy(aObject);
		}
		return wClock;
	}

	/**
	 * @param aId
	 * @param aNode
	 */
	private VectorClock deleteObject(final String aId, final IClusterNode aNode) {
		oldVersion.remove(aId);
		return this.listVector.remove(aId);
	}

	/**
	 * toujours vrai jusqu'a la fermeture du domaine
	 * 
	 * @return
	 */
	public boolean getContinue() {
		return true;
	}

	/**
	 * @param aObj
	 * @return
	 */
	private String getVersion(final Identifiable aObj) {
		String version = Integer.toString(aObj.hashCode());
		final Field[] wField = aObj.getClass().getFields();
		for (Field item : wField) {
			try {
				Object wObjt = item.get(aObj);
				if (wObjt != null) {
					version += ":" + Integer.toString(wObjt.hashCode());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return version;
	}

	/**
	 * 
	 */
	public void run() {
		// attente entre deux verifications des versions
		while (getContinue()) {
			try {
				synchronized (listVector) {
					listVector.wait(SLEEP_TEMPO);
					for (VectorClock item : listVector.values()) {
						if (item.getObject().get() != null) {
							String id = item.getObject().get().getId();
							Identifiable widObj = item.getObject().get();
							String version = getVersion(widObj);
							if (oldVersion.get(id) == null) {
								oldVersion.put(id, version);
							}
							if (!version.equals(oldVersion.get(id))) {
								server.sendMessage(new CMessage(this, widObj,"all"));
								oldVersion.put(id, version);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * l'identifiant de l'application
	 */
	public String getApplicationId() {
		return getClass().getName();
	}

	/**
	 * pour l'instant je n'ai pas de gestion d'exception
	 */
	public void listenException(Throwable aMessage, IClusterNode sender) {

	}

	/**
	 * applique un objet recu, ou une suppression si on recoit un id
	 * 
	 * @param aMessage
	 * @param aSender
	 */
	public void listenMessage(Object aMessage, IClusterNode aSender) {
		if (aMessage instanceof Identifiable) {
			String wId = ((Identifiable) aMessage).getId();
			synchronized (listVector) {
				this.change(wId, (Identifiable) aMessage, aSender);
				// la version recue n'est pas renvoyee a l'expediteur
				oldVersion.put(wId, getVersion(listVector.get(wId).getObject().get()));
			}
		} else if (aMessage instanceof String) {
			this.change((String) aMessage, null, aSender);
		}

	}
}
