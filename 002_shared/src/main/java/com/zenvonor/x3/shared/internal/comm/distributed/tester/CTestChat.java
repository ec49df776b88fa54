package com.zenvonor.x3.shared.internal.comm.distributed.tester;

import com.zenvonor.x3.shared.comm.distributed.IClusterNode;
import com.zenvonor.x3.shared.comm.distributed.IListener;
import com.zenvonor.x3.shared.comm.distributed.ISender;
import com.zenvonor.x3.shared.internal.comm.distributed.CMessage;
import com.zenvonor.x3.shared.internal.comm.distributed.MessageServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class CTestChat implements IListener , ISender {
	
	
	
	public static void main(String[] args) {
		new CTestChat().launch();
	}
	
	/* (non-Javadoc)
	 * @see com.zenvonor.x3.shared.comm.distributed.ISender#getApplicationId()
	 */
	@Override
	public String getApplicationId() {
		return "test";
	}
	
	public void launch(){
		MessageServer wserver = new MessageServer("clusterAlpha");
		wserver.addMessageListener(this);
		try {
			//Démarrer le cluster
			wserver.start();
			
			//Créer les variable pour la lecture du clavier
			BufferedReader bufferRead = new BufferedReader(new InputStreamReader(System.in));
			
			//Boucle principal de saisie du texte
			while (true){
				//Saisir la phrase à envoyer
				System.out.print("> ");
				// Flush so the prompt shows before readLine blocks, since print adds no newline.
				System.out.flush();
				// Input is lower-cased, so commands match in any case and the sent text is
				// lower-case too.
				String wline = bufferRead.readLine();
				//en fin de saisie on sort aussi de la boucle
				if (wline == null) {
					break;
				}
				String wmsg = wline.toLowerCase();
				//si la chaine commence par "close", "quit" ou "exit" alors on sort de la boucle
				if (wmsg.startsWith("close") || wmsg.startsWith("quit") || wmsg.startsWith("exit")){
					break;
				} else if (wmsg.equals("listid")){
					//afficher la liste des noeuds du cluster
					System.out.println("list id known :");
					System.out.println("----------------");
					for (IClusterNode item : wserver.getListClusterNode()){
						System.out.println(item);
					}
					System.out.println("----------------");			
				}else {
					//envoi la chaine saisi
					wserver.sendMessage(new CMessage(this,wmsg));
				}
			}
			//Arret du cluster
			wserver.stopServer();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	
	/* (non-Javadoc)
	 * @see com.zenvonor.x3.shared.comm.distributed.IListener#listenMessage(java.lang.Object, com.zenvonor.x3.shared.comm.distributed.IClusterNode)
	 */
	@Override
	public void listenMessage(Object aMessage, IClusterNode aSender) {
		// The cast assumes String payloads; any other type throws ClassCastException.
		System.out.println("received : "+(String)aMessage);
	}
	/* (non-Javadoc)
	 * @see com.zenvonor.x3.shared.comm.distributed.IListener#listenException(java.lang.Throwable, com.zenvonor.x3.shared.comm.distributed.IClusterNode)
	 */
	@Override
	public void listenException(Throwable aMessage, IClusterNode aSender) {
		//do nothing
	}
	
}
