/*
 * Holds its view through a weak reference so the presenter does not keep it alive; subclasses must
 * null-check viewRef after detachView and implement UnBindAllHttp.
 */
package com.renrotro.printphone.base;

import com.renrotro.printphone.App;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class BasePresenter<T> {

   protected Reference<T> viewRef; //View接口类型的弱引用

   /**
    * True only when a current user exists with a non-empty token.
    */
   public boolean IsLogin(){
      if (App.getInstance().getCurrentUser()!=null&& App.getInstance().getCurrentUser().getToken()!=null&& App.getInstance().getCurrentUser().getToken().length()>0) {

         return true;
      }
      return false;
   }
   public void attachView(T view){
      viewRef = new WeakReference<T>(view);
   }

   public void detachView(){
      if(viewRef != null){
            viewRef.clear();
            viewRef = null;
        }
   }


   public abstract void UnBindAllHttp();
}
