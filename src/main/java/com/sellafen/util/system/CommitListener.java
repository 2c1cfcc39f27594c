package com.sellafen.util.system;

/**   Listener notified before and after a transaction commit.
 */
public interface CommitListener {
   /**
    * May throw to abort the commit; afterCommit cannot, as the commit is done.
    */
   public void beforeCommit( CommitEvent ev )    throws Exception;

   public void afterCommit( CommitEvent ev );
}
