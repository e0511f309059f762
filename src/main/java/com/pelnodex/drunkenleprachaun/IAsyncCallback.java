/*
 * Two-method callback contract: one method for the work, one for completion.
 */
package com.pelnodex.drunkenleprachaun;

public interface IAsyncCallback 
{
  public void workToDo();
  
  public void onComplete();
}
