package com.selmera.wifi;

/**
 * Holds the four octets of an IPv4 address.
 */
public class IpAddressBase {
     
    //first octet
    protected int firstOctet;
 
    //second octet
    protected int secondOctet;
 
    //third octet
    protected int thirdOctet;
 
    //fourth octet
    protected int fourthOctet;

    /**
     * Initialize octets to -1
     */
    public IpAddressBase() {
        firstOctet = -1;
        secondOctet = -1;
        thirdOctet = -1;
        fourthOctet = -1;
    }
     
    /**
     * Format the octets as a dotted address
     * @return the address, or null if any octet is unset
     */
    public final String formatAddress(){
        // An octet of -1 marks it unset, so a partly filled address formats as null rather than a
        // dotted string.
        if(firstOctet==-1 || secondOctet==-1 || thirdOctet==-1 || fourthOctet==-1){
        	return null;
        }
        final StringBuilder result = new StringBuilder();
        // The 0xff mask keeps only the low byte, so an octet of 256 prints as 0 and -2 as 254.
        result.append(firstOctet & 0xff);
        result.append(".");
        result.append(secondOctet & 0xff);
        result.append(".");
        result.append(thirdOctet & 0xff);
        result.append(".");
        result.append(fourthOctet & 0xff);
        return result.toString();
    }

}
