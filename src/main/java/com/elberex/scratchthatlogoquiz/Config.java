package com.elberex.scratchthatlogoquiz;

import java.util.Arrays;
import java.util.List;

public class Config {

	// In the order of the category tags "0" to "5".
	public static final List<String> names = Arrays.asList("Marcas", "City", "Car", "Animal",
			"Celebrities", "Cartoons");

	// The logos of each category, in the same order. Each has a drawable of its name in lower case.
	public static final String[][] logos = {{"Nike", "Adidas"}, {"Paris", "London"},
			{"Ferrari", "Toyota"}, {"Lion", "Eagle"}, {"Elvis", "Einstein"}, {"Popeye", "Garfield"}};
}
