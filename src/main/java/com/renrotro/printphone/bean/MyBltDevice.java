/*
 * Pairs a device name with an address, and treats two devices as equal when their addresses match,
 * whatever their names.
 */
package com.renrotro.printphone.bean;

public class MyBltDevice {

    String Name;
    String Address;

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }


    /**
     * Two entries with the same address but different names are equal, so list lookups and hash
     * sets keep one entry per address.
     */
    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof MyBltDevice)){
            return false;
        }
        MyBltDevice myBltDevice = (MyBltDevice)obj;
        if(myBltDevice.getAddress().equals(getAddress()+"")){
            return true;
        }
        return false;
    }

    /**
     * Follows equals: the hash of the address, a null address hashing as "null".
     */
    @Override
    public int hashCode() {
        return (getAddress()+"").hashCode();
    }
}
