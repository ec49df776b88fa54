package com.zenvonor.x3.shared.internal.comm.distributed.tester;

import com.zenvonor.x3.shared.comm.distributed.IClusterNode;
import com.zenvonor.x3.shared.comm.distributed.util.VectorClockDistributedList;
import com.zenvonor.x3.shared.comm.distributed.util.VectorClockManager;
import com.zenvonor.x3.shared.internal.comm.distributed.MessageServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class CTestChat2 {
	
	public static void main(String[] args) {
		new CTestChat2().launch();
	}
	public void launch() {
		MessageServer wserver = new MessageServer("clusterAlpha");
		VectorClockDistributedList<String> wlist = new VectorClockDistributedList<String>("test");
		VectorClockManager manager = VectorClockManager.getVectorClockManager(wserver);
		manager.addObject(wlist);
		manager.start();
	
		try {
			//Démarrer le cluster
			wserver.start();
			
			//Créer les variable pour la lecture du clavier
			BufferedReader bufferRead = new BufferedReader(new InputStreamReader(System.in));
			
			//Boucle principal de saisie du texte
			while (true){
				//Saisir la commande
				System.out.print("> ");
				System.out.flush();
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
					System.out.println("---------------");
					for (IClusterNode item : wserver.getListClusterNode()){
						System.out.println(item);
					}
					System.out.println("----------------");			
				}else {
					// Splits on single spaces: "set 0 foo" gives ["set","0","foo"], and a doubled
					// space yields an empty token.
					String[] tabCommand = wmsg.split(" ");
					// A line of only spaces splits to an empty array, so this check is needed.
					if (tabCommand.length>0 ){
						if (tabCommand[0].equals("show")){
							System.out.println("------------------");
							System.out.println("list value collection "+wlist.getId());
							for (String litem : wlist){
								// Each value is followed by ":", so "a" and "b" print as "a:b:".
								System.out.print(litem+":");
							}
							System.out.println();
							System.out.println("------------------");
						}
					}
					// "add" takes the second token only; further tokens are ignored.
					if (tabCommand.length>1 ){
						if (tabCommand[0].equals("add")){
							wlist.add(tabCommand[1]);
						}
					}
					if (tabCommand.length>2 ){
						if (tabCommand[0].equals("set")){
							// The index must parse as an int; otherwise NumberFormatException
							// leaves the loop through the catch below.
							wlist.set(Integer.parseInt(tabCommand[1]),tabCommand[2]);
						}
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			//Arret du cluster
			wserver.stopServer();
		}
	}
}
