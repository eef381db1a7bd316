package com.obroren.pm.ezsetup.somImpl;

import java.util.StringTokenizer;

public class IPV6Address {
	private String ipv6Mask;
	private int prefix;

	/**
	 * This is default constructor
	 *
	 */
	public IPV6Address() {
		this("", 0);
	}

	/**
	 * This is constructor with the address part and prefix given separately
	 *
	 */
	public IPV6Address(String ipv6Mask, int prefix) {
		this.ipv6Mask = ipv6Mask;
		this.prefix = prefix;
	}

	/**
	 * This constructor is with string argument which IP address in string form
	 * Format of the IPV6 address is xxxx:xxxx:xxxx:xxxx/prefix
	 * @param String IP address
	 */
	public IPV6Address(String ipv6AddressString) {
		// Needs exactly one slash: "fe80::1/64" splits into mask "fe80::1" and prefix 64, while a
		// missing or second slash throws IllegalArgumentException.
		StringTokenizer tokenizer = new StringTokenizer(ipv6AddressString, "/");

		if (tokenizer.countTokens() != 2) {
			throw new IllegalArgumentException("IPV6 Address is not in valid format");
		}

		if (tokenizer.hasMoreTokens())
			ipv6Mask = tokenizer.nextToken();

		if (tokenizer.hasMoreTokens()) {
			try {
				// A non-numeric prefix raises NumberFormatException to the caller; the range is
				// not checked, so a negative prefix is accepted.
				prefix = Integer.parseInt(tokenizer.nextToken());
			} catch (NumberFormatException e) {
				throw e;
			}
		}
	}

	/**
	 * This function returns the ipv6Mask of the IP address
	 * @return String
	 */ 
	public String getIpv6Mask() {
		return ipv6Mask;
	}

	/**
	 * This function sets the ipv6Mask of the IP address
	 * @param String
	 */
	public void setIpv6Mask(String ipv6Mask) {
		this.ipv6Mask = ipv6Mask;
	}

	/**
	 * This function returns the prefix of the IP address
	 * @return int
	 */ 
	public int getPrefix() {
		return prefix;
	}

	/**
	 * This function sets the prefix of the IP address
	 * @param int
	 */
	public void setPrefix(int prefix) {
		this.prefix = prefix;
	}

	/**
	 * This function returns the address and prefix
	 * separated by a slash, e.g. xxxx:xxxx:xxxx:xxxx/prefix
	 * @return String 
	 */
	public String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append(ipv6Mask).append("/").append(prefix);
		return buff.toString();
	}

	/**
	 * This function returns true if the argument is an IPV6Address
	 * with the same address and prefix.
	 * 
	 * @return boolean 
	 */
	public boolean equals(Object o) {
		// A null ipv6Mask on the other object throws NullPointerException at the comparison below.
		if ((o == null) || !(o instanceof IPV6Address)) {
			return false;
		}
		IPV6Address rhs = (IPV6Address)o;
		if(!rhs.ipv6Mask.equals(ipv6Mask))
			return false;
		if(rhs.prefix != prefix)
			return false;

		return true;
	}

	/**
	 * This function returns hashCode value
	 * @return int 
	 */
	public int hashCode() {
		// Hashes the string form, so objects equal by mask and prefix hash alike, matching equals.
		return toString().hashCode();
	}

}
