/*
 * Adds no methods; it only extends the lifecycle and play contract.
 */
package com.garvobex.onesdk.ad.manager.sdkInterface;

public interface IAdOpenInterface extends IAdLifecycleInterface {

}
