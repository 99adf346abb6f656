// Stand-in for the Xprinter PosPrinterSDK's UiExecute (not served by any registry): the result
// callback of an IMyBinder call, run on the main thread.
package net.posprinter.posprinterface;

public interface UiExecute {

    void onsucess();

    void onfailed();
}
