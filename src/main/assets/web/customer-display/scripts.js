// Customer display: shows the open order of the till and lets the customer choose tips.
(function () {
  function text(id, value) { document.getElementById(id).textContent = value; }

  function render(state) {
    text('place', state.placeName);
    var items = document.getElementById('items');
    items.textContent = '';
    (state.items || []).forEach(function (item) {
      var row = items.insertRow();
      row.insertCell().textContent = item.pcs;
      row.insertCell().textContent = item.name;
      row.insertCell().textContent = item.totalPrice;
    });
    text('total', state.totalPrice);
    text('discount', state.discount);
    text('final', state.finalPrice);
    var tips = document.getElementById('tips');
    tips.textContent = '';
    (state.tipOptions || []).forEach(function (option) {
      var button = document.createElement('button');
      button.type = 'button';
      button.className = 'tip' + (option.selected ? ' selected' : '');
      button.innerHTML = (option.selected ? '<img src="check_icon.svg" alt="" height="16"> ' :
        '<img src="touch_icon.svg" alt="" height="16"> ');
      button.appendChild(document.createTextNode(option.percent + ' % \u00b7 ' + option.priceFormatted));
      button.onclick = function () { selectTips(option.percent); };
      tips.appendChild(button);
    });
  }

  function load() {
    fetch('data/').then(function (r) { return r.json(); }).then(render);
  }

  function selectTips(percent) {
    fetch('tips/', {method: 'POST', headers: {'Content-Type': 'application/json'},
      body: JSON.stringify({percent: percent})}).then(load);
  }

  function connect() {
    var socket = new WebSocket('wss://' + location.hostname + ':9443/display/stream/');
    socket.onopen = load;
    socket.onmessage = function (event) { render(JSON.parse(event.data)); };
    socket.onclose = function () { setTimeout(connect, 3000); };
  }

  load();
  connect();
})();
