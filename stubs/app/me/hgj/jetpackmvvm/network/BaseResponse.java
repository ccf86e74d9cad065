// Stand-in for JetpackMvvm 1.2.x BaseResponse (no registry serves the library): the envelope a request returns.
package me.hgj.jetpackmvvm.network;

public abstract class BaseResponse<T> {
  public abstract boolean isSucces();

  public abstract T getResponseData();

  public abstract int getResponseCode();

  public abstract String getResponseMsg();
}
