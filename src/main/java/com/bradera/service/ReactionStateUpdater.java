/*
 * Carries four booleans that say which reactions (like, funny, flag, pret) already exist; when run
 * on the main handler it passes them to the owner's conversation callback unless that callback has
 * finished.
 */
package com.bradera.service;

final class ReactionStateUpdater implements Runnable {
  
  private boolean likeFlag;
  private boolean funnyFlag;
  private boolean flagFlag;
  private boolean pretFlag;

  final StatusResponseSender owner;

  public ReactionStateUpdater (StatusResponseSender owner, boolean likeFlag,boolean funnyFlag,boolean flagFlag,boolean pretFlag) {
    this.owner = owner;
    this.likeFlag = likeFlag;
    this.funnyFlag=funnyFlag;
    this.flagFlag=flagFlag;
    this.pretFlag=pretFlag;
  }
  
  @Override
  public final void run() {
    if(!this.owner.conversation.isFinished()) {
      this.owner.conversation.onReactionState( likeFlag, funnyFlag, flagFlag, pretFlag );
    }
  }
}
