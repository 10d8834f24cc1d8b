package com.selmera.wifi;

/**
 * Generate a random ip address
 *
 */
public final class RandomIpAddress extends IpAddressBase{

    /**
     * Add limitation to the random ip address generator
     */
    public RandomIpAddress() {

        //private address in 10.0.0.0/8
        firstOctet = 10;
        // Math.random() is below 1, so this gives 0 to 255.
        secondOctet = (int)(Math.random()*256);
        thirdOctet = (int)(Math.random()*256);
        //avoid the broadcast address 10.255.255.255
        if ((secondOctet == 255) && (thirdOctet == 255)) {
            // Gives 0 to 252, which keeps the fourth octet off 255.
            fourthOctet = (int)(Math.random()*253);
        //avoid 10.0.0.0 and the gateway 10.0.0.1
        } else if ((secondOctet == 0) && (thirdOctet == 0)) {
            // Gives 2 to 255, which skips .0 and .1.
            fourthOctet = (int)(Math.random()*254) + 2;
        } else {
            fourthOctet = (int)(Math.random()*256);
        }
        //sanity test
        if(secondOctet > 255) {
            // These clamps cannot trigger for values from the ranges above.
            secondOctet = 255;
        } else if(secondOctet < 0){
            secondOctet = 0;
        }

        if(thirdOctet > 255) {
            thirdOctet = 255;
        } else if(thirdOctet < 0){
            thirdOctet = 0;
        }

        if(fourthOctet > 255) {
            // Out-of-range values are pulled back to 252 or 2, not to the range edges.
            fourthOctet = 252;
       } else if(fourthOctet < 0){
            fourthOctet = 2;
        }               
        
    }
}
