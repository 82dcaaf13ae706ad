/*
 * Waits 45 seconds on its own thread, then starts the ad thread again; an interrupted sleep is
 * logged and skips that restart.
 */
package app;

import unnamed.AdManager;

 final class AdsRefreshTask implements Runnable{
 AdsRefreshTask(VMidlet vMidlet)
 {
 }
    public final void run() {
           try{
            Thread.sleep(45000);
            AdManager.startAdThread(); 
                }
            catch(InterruptedException ie)
            {
                System.out.println("InterruptedException in getADSMultipleTimes = "+ie);
            }
        }
 }
