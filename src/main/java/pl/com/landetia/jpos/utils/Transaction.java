/*
 * Keeps the running totals of one sale for each VAT index. item adds a price to its index's sum
 * and count. The discount and surcharge methods then change those sums, either by a flat amount
 * shared out over the used indexes or by a rate applied to each index. vatSold holds amounts at
 * 100 times the scale that getTotalInCents, pay and payDeposit work in. Any discount or surcharge
 * clears the last-item state and turns off voiding.
 */
package pl.com.landetia.jpos.utils;

public class Transaction {
	/**
	 * Sum per VAT index; vatUsed counts items per index, and only indexes with a nonzero count
	 * take a share of a flat adjustment.
	 */
	private long [] vatSold;
	private int [] vatUsed; 
	private boolean canVoidItem;
	private long lastItemPrice;
	private long lastItemUnitPrice;
	private int lastItemQuantity;
	private String lastItemUnitName;
	private int lastItemVat;
	private int paid;
	private long deposit;
	private int numberOfVats;

	public Transaction(int numberOfVats) {
		this.vatSold = new long[numberOfVats];
		this.vatUsed = new int[numberOfVats];
		this.numberOfVats = numberOfVats;
		reset();
	}
	
	public void reset() {
		for (int i = 0; i < vatSold.length; i++) {
			vatSold[i] = 0;
		}
		for (int i = 0; i < vatUsed.length; i++) {
			vatUsed[i] = 0;
		}
		canVoidItem = false;
		// -1 marks that there is no last item.
		lastItemPrice = -1;
		lastItemUnitPrice = 0;
		lastItemQuantity = 0;
		lastItemVat = 0; 
		paid = 0;
		deposit = 0;
	}
	
	/**
	 * vatNr must lie in 0 to numberOfVats-1, or the array access throws.
	 */
	public void item(int vatNr, long price) {
		vatSold[vatNr] += price;
		vatUsed[vatNr] += 1;
		lastItemPrice = price;
		canVoidItem = true;
	}
	
	public void setLastItemQuantity(int itemQuantity) {
		lastItemQuantity = itemQuantity;
	}

	public void setLastItemUnitName(String itemUnitName) {
		lastItemUnitName = itemUnitName;
	}
	
	public void setLastItemUnitPrice(long itemUnitPrice) {
		lastItemUnitPrice = itemUnitPrice;
	}
	public void setLastItemVat(int itemVat) {
		lastItemVat = itemVat;
	}
	
	public int getTotalInCents() {
		long sum = 0;
		for (int i = 0; i < numberOfVats; i++) {
			sum += vatSold[i];
		}
		return (int) (sum / 100);
	}
	
	public long getTotal() {
		long sum = 0;
		for (int i = 0; i < numberOfVats; i++) {
			sum += vatSold[i];
		}
		return sum;		
	}
	
	public void pay(long this_payment) {
		// The remainder below 100 is dropped on each call, so a payment of 150 adds 1.
		paid += this_payment/100;
	}
	
	public int getPaid() {
		return paid;
	}

	public void setPaid(int paid) {
		this.paid = paid;
	}
	
	/**
	 * Splits amount over the used indexes in proportion to their current sums and writes each
	 * share, divided by 100, into vatAmounts. With change false, only vatAmounts is filled. When
	 * two or more indexes are used, the total must be nonzero, or the division throws.
	 */
	private void changeAmount(long amount, long [] vatAmounts, boolean change) {
		int j = 0;
		// rozdzielmy stosunkowo do wcześniejszych proporcji
		long adjusted;
		long totalAdjusted = 0;
		long total = 0;
		int usedVatIndexes[] = new int[numberOfVats];
		int lastVat = -1;
		int count = 0;
		for (int i = 0; i < numberOfVats; i++) {
			vatAmounts[i] = 0;
		}
		for (int i = 0; i < numberOfVats; i++) {
			if (vatUsed[i] > 0) {
				usedVatIndexes[count] = i;
				count++;
			}
		}
		lastVat = count-1;
		if (count == 0) {
			return;
		} else if (count == 1) {
			if (change) {
				vatSold[usedVatIndexes[0]] += amount;
			}
			vatAmounts[usedVatIndexes[0]] = amount / 100;
			return;
		}
		total = getTotal();
			for (int i = 0; i < lastVat; i++) {
				j = usedVatIndexes[i];
				adjusted = vatSold[j] * amount / total; // e.g. -720 * -20000 / 4000 = 3600
				// Rounds half away from zero to a multiple of 100: 3650 becomes 37 and -3650
				// becomes -37.
				adjusted = (adjusted % 100) > 49 ? adjusted / 100 + 1 : (adjusted % 100) < -49 ? adjusted / 100 - 1 : adjusted / 100; // 36.00
				adjusted *= 100;
				if (change) {
					vatSold[j] += adjusted;
				}
				totalAdjusted += adjusted;
				vatAmounts[j] = adjusted/100;
			}
			if (change) {
				// The last used index takes the remainder, so the shares always sum exactly to
				// amount.
				vatSold[usedVatIndexes[lastVat]] += (amount - totalAdjusted); 
			}
			vatAmounts[usedVatIndexes[lastVat]] = (amount - totalAdjusted)/100; 
	}
	
	public void adjustDiscountAmount(long this_discount, long[] discountPerVat, boolean change) {
		// The amount is negated so the sums drop, then the shares are flipped back to positive
		// discount values.
		changeAmount(this_discount*(-1), discountPerVat, change);
		for (int i = 0; i < numberOfVats; i++) {
			discountPerVat[i] *= -1;
		}
		lastItemPrice = -1;
		canVoidItem = false;
	}
	
	public void adjustSurchargeAmount(long this_surcharge, long[] surchargePerVat, boolean change) {
		changeAmount(this_surcharge, surchargePerVat, change);		
		lastItemPrice = -1;
		canVoidItem = false;
	}

	public void adjustDiscountPercentage(long this_discount) {
		for (int i = 0; i < numberOfVats; i++) {
			if (vatUsed[i] > 0) {
				// A rate of 200000 on a sum of 1500 gives 300, so 300 is taken off.
				long value = vatSold[i] * this_discount / 1000000;
				if ((value % 100) > 49) {
					value = value / 100 + 1;
				} else { 
					value /= 100;
				}
				vatSold[i] -= value * 100;
			}
		}
		lastItemPrice = -1;
		canVoidItem = false;
	}
	
	public void adjustSurchargePercentage(long this_surcharge) {
		for (int i = 0; i < numberOfVats; i++) {
			// Unlike the discount, this picks indexes by a positive sum, not by their item count.
			if (vatSold[i] > 0) {
				long value = vatSold[i] * this_surcharge/1000000; // 1500 * 200000 / 1000000 = 300
				if ((value % 100) > 49) {
					value = value / 100 + 1;
				} else { 
					value /= 100;
				}
				vatSold[i] += value * 100;
			}
		}
		lastItemPrice = -1;
		canVoidItem = false;
	}
	
	public void payDeposit(long deposit) {
		this.deposit += deposit/100;
	}
	
	public int getDeposit() {
		return (int) this.deposit;
	}
}
