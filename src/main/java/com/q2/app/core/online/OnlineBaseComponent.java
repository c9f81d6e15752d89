/*
 * Abstract base class with only a no-argument constructor and no members.
 */
package com.q2.app.core.online;

public abstract class OnlineBaseComponent
{
   public OnlineBaseComponent()
   {
      super();
   }  
}
