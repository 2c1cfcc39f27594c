package com.bravelia.bms.model.types;

import com.bravelia.bms.model.DataValue;

/**
 * The value of a cell group from the bms controller
 */
public class CellDataValue extends DataValue {

	private float _voltage;
	private float _soc;
	private float _temperature;
	private float _capacity;
	private BalanceState _balance;

	private ValueState _voltageState;
	private ValueState _socState;
	private ValueState _temperatureState;
	private ValueState _capacityState;

	/**
	 * Create a new cell data object
	 *
	 * @param voltage
	 *            The cell group voltage
	 * @param voltageState
	 *            The voltage value state
	 * @param soc
	 *            The state of charge of the cell group
	 * @param socState
	 *            The state of charge value state
	 * @param temperature
	 *            The temperature device closest to the cell group
	 * @param temperatureState
	 *            The temperature value state
	 * @param capacity
	 *            The capacity of the cell group
	 * @param capacityState
	 *            The capacity value state
	 * @param balance
	 *            The balance state
	 */
	public CellDataValue(float voltage, ValueState voltageState, float soc, ValueState socState, float temperature,
			ValueState temperatureState, float capacity, ValueState capacityState, BalanceState balance) {
		_voltage = voltage;
		_soc = soc;
		_temperature = temperature;
		_capacity = capacity;
		_balance = balance;

		_voltageState = voltageState;
		_socState = socState;
		_temperatureState = temperatureState;
		_capacityState = capacityState;
	}

	public ValueState getVoltageValueState() {
		return _voltageState;
	}

	/**
	 * Get the voltage of the cell group
	 *
	 * @return The cell group voltage
	 */
	public float getVoltage() {
		return _voltage;
	}

	public ValueState getSOCValueState() {
		return _socState;
	}

	/**
	 * Get the state of charge of the cell group
	 *
	 * @return The state of charge
	 */
	public float getSOC() {
		return _soc;
	}

	public ValueState getTemperatureState() {
		return _temperatureState;
	}

	/**
	 * Get the temperature device closest to the cell group
	 *
	 * @return The temperature
	 */
	public float getTemperature() {
		return _temperature;
	}

	public ValueState getCapacityState() {
		return _capacityState;
	}

	/**
	 * Get the cell capacity for this cell group
	 *
	 * @return The cell capacity
	 */
	public float getCapacity() {
		return _capacity;
	}

	/**
	 * Get the balance state for the cell group
	 *
	 * @return The balance state
	 */
	public BalanceState getBalance() {
		return _balance;
	}

	/**
	 * Floats are compared with != , so NaN never equals itself and 0.0 equals -0.0, while hashCode
	 * uses floatToIntBits, which treats both pairs the other way round. States are enums and
	 * compared by identity.
	 */
	@Override
	public boolean equals(Object value) {
		if (value instanceof CellDataValue) {
			CellDataValue cdv = (CellDataValue) value;
			if (_voltage != cdv._voltage)
				return false;
			if (_soc != cdv._soc)
				return false;
			if (_temperature != cdv._temperature)
				return false;
			if (_capacity != cdv._capacity)
				return false;
			if (_balance != cdv._balance)
				return false;

			if (_voltageState != cdv._voltageState)
				return false;
			if (_socState != cdv._socState)
				return false;
			if (_temperatureState != cdv._temperatureState)
				return false;
			return _capacityState == cdv._capacityState;
		}
		return false;
	}

	/**
	 * Covers the same fields as equals, with null enums hashing to 0.
	 */
	@Override
	public int hashCode() {
		int hash = 7;
		hash = 41 * hash + Float.floatToIntBits(_voltage);
		hash = 41 * hash + Float.floatToIntBits(_soc);
		hash = 41 * hash + Float.floatToIntBits(_temperature);
		hash = 41 * hash + Float.floatToIntBits(_capacity);
		hash = 41 * hash + (_balance != null ? _balance.hashCode() : 0);

		hash = 41 * hash + (_voltageState != null ? _voltageState.hashCode() : 0);
		hash = 41 * hash + (_socState != null ? _socState.hashCode() : 0);
		hash = 41 * hash + (_temperatureState != null ? _temperatureState.hashCode() : 0);
		hash = 41 * hash + (_capacityState != null ? _capacityState.hashCode() : 0);

		return hash;
	}

	/**
	 * An enumeration of possible values for a measurement state
	 */
	public enum ValueState {

		/**
		 * VALID means the matching measurement can be used; each other value explains why it
		 * cannot.
		 */
		VALID, UNKNOWN, SENSOR_LMU_NOT_REPORTING, SENSOR_INPUT_OOR_LOW, SENSOR_MCU_CIRCUIT_FAILURE, SENSOR_INPUT_OOR_HIGH, SENSOR_NOT_CONFIGURED, SENSOR_BAD_VALUE;
	}

	/**
	 * An enumeration of the possible states for cell balancing
	 */
	public enum BalanceState {

		/**
		 * The last two values mark a mismatch between the commanded and the actual balance state.
		 */
		BALANCE_ON, BALANCE_OFF, BALANCE_CMD_ON_ACTUAL_OFF, BALANCE_CMD_OFF_ACTUAL_ON;
	}

}
