/*
 * Tree node with an id, a parent id idCha, a name, a child flag and a child list dsCon; toString
 * serializes the node and its children to JSON with Gson.
 */
package com.vn.galtetec.anhemgiaothong.object;

import com.google.gson.Gson;

import java.util.ArrayList;

public class ITem {
   public String id;
   public String idCha;
   public String sName;
   public boolean isChild = false;
   public ArrayList<ITem> dsCon;
   @Override
   public String toString() {
   	Gson gson=new Gson();
   	return gson.toJson(this);
   }
}
