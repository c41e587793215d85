/*
 * Appends an int in decimal to a StringBuilder one digit at a time.
 */
package com.bradenor.cannoncreatures.desktop;

public class StringUtils
{
    private static final String[] STR_NUMS = new String[] { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" };
    
    public static void append( StringBuilder sb, int num )
    {
        if( num == Integer.MIN_VALUE ) // abs(Integer.MIN_VALUE) = integer overflow
        {
            sb.append( "-2147483648" );
        }
        else if( num == 0 )
        {
            // Zero is handled on its own because log10(0) is negative infinity.
            sb.append( "0" );
        }
        else
        {   
            if( num < 0 ) // if negative, append the sign and invert the num
            {
                sb.append( "-" );
                num = -num;
            }
            
            // Example: -305 appends "-", then places = floor(log10 305) + 1 = 3 and divisor = 100.
            // The loop emits 3, 0 and 5 as the remainder goes 305, 5, 5.
            int places = (int)Math.floor( Math.log10( num ) ) + 1;
            int divisor = (int)Math.pow( 10, places - 1 );

            for( int i = places; i > 0; i-- )
            {
                int rem = num / divisor;
                int mod = num - rem * divisor;
                sb.append( STR_NUMS[rem] );
                num = mod;
                divisor /= 10;
            }
        }
    }
}
