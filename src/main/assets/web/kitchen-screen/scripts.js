// Kitchen screen: shows the open kitchen bills of the till and marks them ready.
(function () {
  var showHistory = false;
  var billsView = document.getElementById('bills');
  var status = document.getElementById('status');

  function time(ms) {
    return ms ? new Date(ms).toLocaleTimeString([], {hour: '2-digit', minute: '2-digit'}) : '';
  }

  function render(kitchenData) {
    billsView.textContent = '';
    (kitchenData.data || []).forEach(function (bill) {
      var view = document.getElementById('bill').content.cloneNode(true);
      view.querySelector('.table').textContent = [bill.tableLabel, bill.table].filter(Boolean).join(' ');
      view.querySelector('.time').textContent = time(bill.timestamp) +
        (bill.deliveryTime ? ' \u2192 ' + time(bill.deliveryTime) : '');
      view.querySelector('.note').textContent = bill.deliveryNote || '';
      var items = view.querySelector('.items');
      (bill.items || []).forEach(function (item) {
        var li = document.createElement('li');
        if (item.isSeparator) {
          li.className = 'separator';
        } else {
          li.textContent = item.quantity + '\u00d7 ' + item.name +
            (item.attributes && item.attributes.length ? ' (' + item.attributes.join(', ') + ')' : '') +
            (item.note ? ' \u2013 ' + item.note : '');
          if (item.cancelled) li.className = 'cancelled';
        }
        items.appendChild(li);
      });
      var actions = view.querySelector('.actions');
      if (showHistory) {
        actions.remove();
      } else {
        view.querySelector('.print').onclick = function () { ready(bill.id, true); };
        view.querySelector('.ready').onclick = function () { ready(bill.id, false); };
      }
      billsView.appendChild(view);
    });
  }

  function load() {
    fetch(showHistory ? 'history/' : 'data/').then(function (r) { return r.json(); }).then(render);
  }

  function ready(id, printOnly) {
    fetch('ready/', {method: 'POST', headers: {'Content-Type': 'application/json'},
      body: JSON.stringify({id: id, printOnly: printOnly})}).then(load);
  }

  function connect() {
    var socket = new WebSocket('ws://' + location.hostname + ':9080/kitchen/stream/');
    socket.onopen = function () { status.textContent = ''; load(); };
    socket.onmessage = function (event) { if (!showHistory) render(JSON.parse(event.data)); };
    socket.onclose = function () { status.textContent = '\u26a0'; setTimeout(connect, 3000); };
  }

  document.getElementById('history').onclick = function () {
    showHistory = !showHistory;
    this.classList.toggle('active', showHistory);
    load();
  };
  connect();
})();
