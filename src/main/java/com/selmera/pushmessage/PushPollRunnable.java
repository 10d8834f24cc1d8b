/*
 * Runs on its own thread. Each loop asks the service handler for a fetch (message 0) and then
 * sleeps pollInterval, for as long as the static running flag is true.
 */
package com.selmera.pushmessage;

final class PushPollRunnable implements Runnable {
	
	final PushMessageService	service;
	
	PushPollRunnable( PushMessageService service ) {
		this.service = service;
	}

	@Override
	public final void run() {
		while (PushMessageService.running) {//一直运行
			try {
				service.serviceHandler.sendEmptyMessage(0);//读取网络消息
				Thread.sleep(PushMessageService.pollInterval);//60分钟一次
			} catch (InterruptedException e) {
				// An interrupt only cuts the sleep short; the loop goes on and sends the next
				// fetch at once.
				e.printStackTrace();
			}
		}
	}
    
}
